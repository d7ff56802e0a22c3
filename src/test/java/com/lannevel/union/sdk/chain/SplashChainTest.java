/*
 * Robolectric tests of SplashChain: falling through an ADX waterfall one entry per step, telling
 * the listener once when the waterfall runs out, and loading a backup SDK named with the __sdk__
 * prefix. slotState flattens the slot's fields, so a single string comparison checks every value
 * that a step writes.
 */
package com.lannevel.union.sdk.chain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.TestSdk;
import com.lannevel.union.sdk.UnionAdSlot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SplashChainTest {
    private final TestSdk.Heard heard = new TestSdk.Heard();

    @Before
    public void setUp() {
        TestSdk.init();
    }

    private static String slotState(UnionAdSlot slot) {
        return slot.getAdCount() + " " + slot.getWf_sort() + " " + slot.getWf_switch() + " " + slot.getValid_time()
                + " " + slot.getCpm() + " " + slot.getUnitId() + " " + slot.getAppId();
    }

    @Test
    public void waterfallFallsThroughToTheEntryThatFills() {
        UnionAdSlot slot = new UnionAdSlot("splash", 0);
        SplashChain chain = new SplashChain(slot, AdTool.getAdTool().getAdxManager().getWaterfall("splash"), heard, 3000);
        // The failure of the pos source starts the waterfall at its first entry.
        chain.onSourceFailed("pos");
        // Each step is one load task, then the network's answer.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The first step writes the gdt entry's waterfall fields to the slot: sort 1, valid time
        // 600000 and cpm 30.
        assertEquals("1 1 1 600000 30  gdt-app", slotState(slot));
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Two more tasks, gdt's failure answer and the next load, move the slot to the tt entry at
        // sort 2.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("1 2 1 700000 25  tt-app", slotState(slot));
        TestSdk.idle();
        // Idling runs the remaining steps: the ks entry at sort 3 fills, with unit k-wf.
        assertEquals("1 3 1 900000 20 k-wf ks-app", slotState(slot));
        assertEquals(Collections.singletonList("load:ks"), heard.calls);
    }

    @Test
    public void waterfallUsedUpTellsTheListenerOnce() {
        UnionAdSlot slot = new UnionAdSlot("splash_out", 0);
        new SplashChain(slot, AdTool.getAdTool().getAdxManager().getWaterfall("splash_out"), heard, 3000)
                .onSourceFailed("pos");
        TestSdk.idle();
        // An exhausted waterfall gives a single 40001 error, not one error per entry.
        assertEquals(Collections.singletonList("error:40001"), heard.calls);
    }

    @Test
    public void configBackupLoadsTheNamedSdkAtOnceAndItsFailureReachesTheListener() {
        UnionAdSlot slot = new UnionAdSlot("splash", 0);
        SplashChain chain = new SplashChain(slot, null, heard, 3000);
        chain.loadSource("__sdk__gdt", "pos");
        // The unit and app ids are set synchronously, before any idle.
        assertEquals("g-splash gdt-app", slot.getUnitId() + " " + slot.getAppId());
        TestSdk.idle();
        // An unknown name after the prefix loads the TT slot.
        chain.loadSource("__sdk__other", "pos");
        assertEquals("t-splash", slot.getUnitId());
        TestSdk.idle();
        chain.loadSource("__sdk__ks", "pos");
        TestSdk.idle();
        assertEquals(Arrays.asList("load:gdt", "load:tt", "error:40001"), heard.calls);
    }
}

/*
 * Robolectric tests of RewardVideoChain's backup list: the chain walks a comma-separated list of
 * SDKs, skips the one that just failed, and reports only the final fill or error to the request's
 * listeners.
 */
package com.lannevel.union.sdk.chain;

import static org.junit.Assert.assertEquals;

import com.lannevel.union.sdk.TestSdk;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.banner.RewardVideoRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoChainTest {
    private final TestSdk.Heard heard = new TestSdk.Heard();
    /**
     * Heard serves as both the load listener and the error listener, so fills and errors land in
     * one ordered list.
     */
    private final RewardVideoRequest request = new RewardVideoRequest(heard, heard);

    @Before
    public void setUp() {
        TestSdk.init();
    }

    @Test
    public void failedBackupFallsThroughToTheNextThatFills() {
        // With tt then ks as backups, tt fails and ks fills, yet lastSource still reads tt.
        new RewardVideoChain(new UnionAdSlot("splash", 0), request, "tt,ks").tryNext("pos");
        TestSdk.idle();
        assertEquals(Collections.singletonList("load:ks"), heard.calls);
        assertEquals("tt", request.lastSource);
    }

    @Test
    public void backupOfTheSdkThatJustFailedIsSkipped() {
        UnionAdSlot slot = new UnionAdSlot("splash", 0);
        // Afterwards the slot carries the KS unit and app ids, those of the backup that filled.
        new RewardVideoChain(slot, request, "gdt,ks").onSourceFailed("gdt");
        TestSdk.idle();
        assertEquals(Collections.singletonList("load:ks"), heard.calls);
        assertEquals("gdt k-fs ks-app", request.lastSource + " " + slot.getUnitId() + " " + slot.getAppId());
    }

    @Test
    public void lastErrorIsFinalWhenEveryBackupFails() {
        // Both backups fail, so exactly one error, 40001, reaches the listener.
        new RewardVideoChain(new UnionAdSlot("splash", 0), request, "gdt,vv").tryNext("pos");
        TestSdk.idle();
        assertEquals(Collections.singletonList("error:40001"), heard.calls);
        assertEquals("gdt", request.lastSource);
    }
}

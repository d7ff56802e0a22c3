/*
 * Test helper that starts the SDK from a setting JSON on the test classpath and drives
 * Robolectric's main looper. It also provides a recorder that implements every listener the tests
 * pass and logs each callback as a string in arrival order, so a test can check the whole sequence
 * with one assertEquals.
 */
package com.lannevel.union.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.lannevel.union.sdk.banner.RewardVideoRequest;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the SDK with the tests' setting, and records what the app's listeners hear.
 */
public final class TestSdk {
    /**
     * The setting is read once, when the class initialises, so every test in the run uses the same
     * setting text.
     */
    public static final String SETTING = read();

    private static String read() {
        // The leading slash resolves setting.json from the classpath root; try-with-resources
        // closes the stream, and the bytes are decoded as UTF-8.
        try (InputStream in = TestSdk.class.getResourceAsStream("/setting.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read failure is rethrown as an unchecked exception so it can escape the static
            // initialiser, which makes the class fail to load.
            throw new IllegalStateException(e);
        }
    }

    public static void init() {
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), SETTING);
    }

    public static void idle() {
        // Runs every main-looper task that is already due, without advancing the clock; delayed
        // tasks wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call heard, as "name:detail".
     */
    public static final class Heard implements UnionSplashAd.UnionSplashAdListener, RewardVideoRequest.LoadListener,
            RewardVideoRequest.ErrorListener, UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener,
            UnionDrawVideoAd.CustomItemClickListener {
        /**
         * Entries are appended in callback order; tests assert on the list and may clear it
         * between phases.
         */
        public final List<String> calls = new ArrayList<>();
        /**
         * Only onRenderSuccess sets this field, so it stays null until a render has been heard.
         */
        public View view;

        @Override
        public void onSplashAdLoad(UnionSplashAd ad) {
            calls.add("load:" + ad.getSource());
        }

        @Override
        public void onLoad(UnionRewardVideoAd ad) {
            calls.add("load:" + ad.getSource());
        }

        @Override
        public void onError(int code, String message) {
            calls.add("error:" + code);
        }

        @Override
        public void onAdClick(View view, int type) {
            calls.add("click");
        }

        @Override
        public void onAdShow(View view, int type) {
            calls.add("show");
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            this.view = view;
            // The int casts truncate, so a render of 1080.6 by 2339.9 is recorded as
            // render:1080x2339.
            calls.add("render:" + (int) width + "x" + (int) height);
        }

        @Override
        public void onRenderFail(View view, String message, int code) {
            calls.add("renderFail:" + code);
        }

        @Override
        public void onVideoLoad() {
            calls.add("videoLoad");
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            calls.add("videoError:" + errorCode);
        }

        @Override
        public void onVideoAdStartPlay() {
            calls.add("start");
        }

        @Override
        public void onVideoAdPaused() {
            calls.add("pause");
        }

        @Override
        public void onVideoAdContinuePlay() {
            calls.add("continue");
        }

        @Override
        public void onVideoAdComplete() {
            calls.add("complete");
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
            calls.add("progress");
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }

        @Override
        public void onDownload() {
            calls.add("download");
        }

        @Override
        public void onTitleClick(int type) {
            calls.add("title:" + type);
        }
    }
}

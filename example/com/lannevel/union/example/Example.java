/*
 * Drives the SDK end to end inside a Robolectric test: it initialises the SDK with an inline JSON
 * setting, then runs a splash waterfall, a single splash backup source, a full-screen backup chain
 * and a draw-video ad, with one Printer hearing every callback. Each load answers through the main
 * looper, so after starting one the looper is idled before its results are read. All four jobs
 * share the SDK singletons and the setting handed to init, so init must come first. At the end it
 * prints the report bodies the local receiver collected and stops it.
 */
package com.lannevel.union.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.RewardVideoRequest;
import com.lannevel.union.sdk.chain.RewardVideoChain;
import com.lannevel.union.sdk.chain.SplashChain;
import com.lannevel.union.sdk.manager.AdManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import reportserver.ReportServer;

/**
 * Runs every job of the SDK once, with Robolectric as the host app, and prints what the app hears.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Two slots: "splash" has a two-entry waterfall, gdt at pos 1 with an empty si and ks at pos 2
     * with k-splash, and "draw" has one tt entry with vt 0. The report address must stay equal to
     * the one ReportServer is given in run, or the reports are posted elsewhere.
     */
    private static final String SETTING = """
            {"data": {"apps": {"gdt": "gdt-app", "ks": "ks-app", "tt": "tt-app"},
              "backup": ["__sdk__gdt", "__sdk__ks"], "report": "http://127.0.0.1:18740/report",
              "as": [{"id": "splash", "units": {"gdt": "g-backup", "gdt_fs": "", "ks_fs": "k-fs"},
                      "wf": {"so": [{"id": "gdt", "si": "", "pos": 1, "vt": 600000, "cpm": "30"},
                                    {"id": "ks", "si": "k-splash", "pos": 2, "vt": 900000, "cpm": "20"}]}},
                     {"id": "draw", "units": {}, "wf": {"so": [{"id": "tt", "si": "t-draw", "pos": 1, "vt": 0, "cpm": "10"}]}}]}}
            """;

    /**
     * Lets the test run as a plain program: JUnit runs this class, and the exit status is 0 only
     * when every test passed, otherwise 1.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Example.class).wasSuccessful() ? 0 : 1);
    }

    /**
     * Prints each call that the app hears.
     */
    static final class Printer implements UnionSplashAd.UnionSplashAdListener, RewardVideoRequest.LoadListener,
            RewardVideoRequest.ErrorListener, UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener {
        public void onSplashAdLoad(UnionSplashAd ad) {
            System.out.println("  heard: splash ad loaded from " + ad.getSource());
        }

        public void onLoad(UnionRewardVideoAd ad) {
            System.out.println("  heard: full-screen ad loaded from " + ad.getSource());
        }

        /**
         * Serves both UnionSplashAdListener and RewardVideoRequest.ErrorListener, since the two
         * declare the same signature, so splash and full-screen errors print alike.
         */
        public void onError(int code, String message) {
            System.out.println("  heard: error " + code + " " + message);
        }

        public void onAdClick(View view, int type) {
            System.out.println("  heard: click");
        }

        public void onAdShow(View view, int type) {
            System.out.println("  heard: show");
        }

        public void onRenderSuccess(View view, float width, float height) {
            System.out.println("  heard: render success " + width + "x" + height);
        }

        public void onRenderFail(View view, String message, int code) {
            System.out.println("  heard: render failed " + code);
        }

        public void onVideoLoad() {
        }

        public void onVideoError(int errorCode, int extraCode) {
            System.out.println("  heard: video error " + errorCode);
        }

        public void onVideoAdStartPlay() {
            System.out.println("  heard: video start");
        }

        public void onVideoAdPaused() {
            System.out.println("  heard: video paused");
        }

        public void onVideoAdContinuePlay() {
        }

        public void onVideoAdComplete() {
            System.out.println("  heard: video complete");
        }

        public void onProgressUpdate(long current, long duration) {
        }
    }

    @Test
    public void run() throws Exception {
        ReportServer server = new ReportServer("http://127.0.0.1:18740/report");
        // Must run before any load: it stores the application context and hands SETTING to the adx
        // SDK, where the waterfalls, app ids and report address are read from.
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), SETTING);
        Printer printer = new Printer();

        System.out.println("Splash waterfall (gdt has no unit id and fails, ks fills):");
        UnionAdSlot slot = new UnionAdSlot("splash", 0);
        // Begins with onSourceFailed, the same entry point a loader uses after a failure, and uses
        // the waterfall list of "splash" taken from the adx manager.
        new SplashChain(slot, AdTool.getAdTool().getAdxManager().getWaterfall("splash"), printer, 3000)
                .onSourceFailed("pos");
        // Runs every task queued on the main looper, so callbacks posted by the loads are
        // delivered before the slot is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The chain writes the entry it dispatched onto the slot, so these values show the last
        // entry tried; if ks was reached they are unit k-splash, app ks-app, wf_sort from pos 2
        // and cpm "20".
        System.out.println("  slot: unit " + slot.getUnitId() + ", app " + slot.getAppId() + ", wf_sort "
                + slot.getWf_sort() + ", valid_time " + slot.getValid_time() + ", cpm " + slot.getCpm());
        System.out.println("Splash config backup __sdk__gdt:");
        // Reuses the same slot, so this load overwrites its fields; no waterfall is given, and the
        // source key names an item of the setting's backup list.
        new SplashChain(slot, null, printer, 3000).loadSource("__sdk__gdt", "pos");
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Full-screen backup chain (gdt fails, ks fills):");
        RewardVideoRequest request = new RewardVideoRequest(printer, printer);
        // The chain gets its sources as one comma-separated string; the request is shared with the
        // loaders, which answer through request.chain.
        new RewardVideoChain(new UnionAdSlot("splash", 0), request, "gdt,ks").tryNext("pos");
        shadowOf(Looper.getMainLooper()).idle();
        // Read only after idling, since the loaders answer through the looper.
        System.out.println("  lastSource: " + request.lastSource);

        System.out.println("Draw video ad (tt), shown, rendered, tapped and played to the end:");
        // The draw waterfall has one tt entry, so a tt failure leaves the slot with no ad and
        // getDrawAd below returns null.
        AdManager.getInstance().preloadDrawAdWf(new UnionAdSlot("draw", 0));
        shadowOf(Looper.getMainLooper()).idle();
        // getDrawAd removes the ad it returns from the slot's list.
        UnionDrawVideoAd ad = AdManager.getInstance().getDrawAd("draw");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both listeners are set before render, so the render result and the playback events reach
        // Printer.
        ad.setInteractionListener(printer);
        ad.setVideoListener(printer);
        // The draw view is attached to an activity that setup has driven to resumed before render
        // is called.
        activity.setContentView(ad.getDrawView());
        ad.render();
        shadowOf(Looper.getMainLooper()).idle();
        // Taps the action button by its layout id, the same id that DrawVideoAdViewHolder binds to
        // btn_video_ad_action.
        ad.getDrawView().findViewById(R.id.btn_video_ad_action).performClick();
        // Advances the looper clock by 15 seconds and runs every task due in that span, so delayed
        // playback callbacks can fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // The ad taken above was removed, so this is true only if another ad was added for the
        // slot after it.
        System.out.println("  next ad kept for the slot: " + (AdManager.getInstance().getDrawAd("draw") != null));
        System.out.println("Reports the server received:");
        // Reports are posted from AdReporter's background thread, so they arrive after the code
        // that triggered them; the loop prints what await returns.
        for (String report : server.await(5, 5000)) {
            System.out.println("  " + report);
        }
        server.stop();
    }
}

/*
 * Robolectric tests of DrawVideoAdImpl across the TT, KS, GDT and ADX draw-video ads. Each test
 * fills an ad from a network SDK or preloads one through AdManager, attaches the shared Heard
 * recorder, and checks both the callbacks heard and the events posted to a local ReportServer.
 * setUp starts the SDK before it opens the server on the ADX report URL, because that URL comes
 * from the initialised SDK; it also builds a resumed activity whose content view the tests swap to
 * attach or detach the ad view. Reports arrive asynchronously, so received polls until enough of
 * them have come in for a unit.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.TestSdk;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.manager.AdManager;
import com.qq.e.ads.GdtAdSdk;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import reportserver.ReportServer;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdImplTest {
    /**
     * JUnit creates a fresh test instance for each test, so each test gets its own recorder and
     * calls never carry over.
     */
    private final TestSdk.Heard heard = new TestSdk.Heard();
    private final Context context = RuntimeEnvironment.getApplication();
    private ReportServer server;
    private Activity activity;

    @Before
    public void setUp() throws IOException {
        TestSdk.init();
        // The server must start after TestSdk.init, because the report URL is read from the
        // initialised ADX manager.
        server = new ReportServer(AdTool.getAdTool().getAdxManager().getReportUrl());
        // setup() drives the activity to the resumed state, so UnionActivityUtils reports it as
        // current and dialogs are parented on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Each test opens its own server, so each test must stop it.
        server.stop();
    }

    /**
     * The ad that the network's load fills.
     */
    @SuppressWarnings("unchecked")
    private static <T> T fill(Consumer<StandIn.Callback<T>> load) {
        // A one-element array lets the anonymous callback store the ad, because a local variable
        // captured by the callback must be effectively final.
        final Object[] ad = new Object[1];
        load.accept(new StandIn.Callback<T>() {
            @Override
            public void onLoad(T loaded) {
                ad[0] = loaded;
            }

            @Override
            public void onError(int code, String message) {
                // A load error fails the test at once instead of returning null.
                throw new AssertionError(message);
            }
        });
        // The load answers on the main looper, so idling delivers onLoad before ad[0] is read;
        // without the idle the method would return null.
        TestSdk.idle();
        return (T) ad[0];
    }

    private static AdInfo info(String source, String unitId) {
        AdInfo adInfo = new AdInfo();
        adInfo.source = source;
        adInfo.unitId = unitId;
        // The video duration is copied from StandIn.VIDEO_MS, so getVideoDuration reports the
        // length of the filled video.
        adInfo.videoDuration = StandIn.VIDEO_MS;
        return adInfo;
    }

    private TTDrawFeedAd ttAd(String unitId) {
        return fill(callback -> TTAdSdk.loadDrawFeedAd(context, "tt-app", unitId, callback));
    }

    private NativeUnifiedADData gdtAd(String unitId, boolean appAd) {
        NativeUnifiedADData ad = fill(callback -> GdtAdSdk.loadDrawAd("gdt-app", unitId, callback));
        // appAd is set after the load, so each test chooses between the download and the landing
        // behaviour.
        ad.appAd = appAd;
        return ad;
    }

    /**
     * Kept ads of the slot are dropped first, so the ad returned is this preload's.
     */
    private static UnionDrawVideoAd preload(String slotId, int scene) {
        // Idling until getDrawAd returns null drains any ad kept from an earlier preload.
        while (AdManager.getInstance().getDrawAd(slotId) != null) {
            TestSdk.idle();
        }
        // One idle lets the waterfall run its loads, so the ad read afterwards is the one this
        // call preloaded.
        AdManager.getInstance().preloadDrawAdWf(new UnionAdSlot(slotId, scene));
        TestSdk.idle();
        return AdManager.getInstance().getDrawAd(slotId);
    }

    /**
     * The reports received for the unit, once count of them are in (or 5 s passed).
     */
    private List<JsonObject> received(String unitId, int count) throws InterruptedException {
        List<JsonObject> received = new ArrayList<>();
        // Up to 50 tries of a 100 ms await give the 5 s cap. With a count of 2 and only one report
        // in after the first try, the loop tries again; when the cap is reached, whatever has
        // arrived is returned, and the caller's assertEquals then fails on the short list.
        for (int tries = 0; tries < 50 && received.size() < count; tries++) {
            // Each try rebuilds the list from that await's bodies, so no report is counted twice
            // across tries.
            received.clear();
            for (String body : server.await(Integer.MAX_VALUE, 100)) {
                JsonObject report = JsonParser.parseString(body).getAsJsonObject();
                // Reports for other units are dropped, so the counts stay per unit even when
                // several ads report at the same time.
                if (unitId.equals(report.get("unitId").getAsString())) {
                    received.add(report);
                }
            }
        }
        return received;
    }

    /**
     * The names of the reports received for the unit, once count of them are in (or 5 s passed).
     */
    private List<String> reports(String unitId, int count) throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (JsonObject report : received(unitId, count)) {
            names.add(report.get("event").getAsString());
        }
        return names;
    }

    private void show(View view) {
        // Setting the view as the activity's content attaches it to a window, and replacing it
        // with another view detaches it; the tests use these two steps as show and as pause.
        activity.setContentView(view);
        TestSdk.idle();
    }

    /**
     * The listener hears render success with the ad's view; showing it reports show and exposure
     * and preloads the slot's next ad.
     */
    private void renderAndShow(UnionDrawVideoAd ad, String unitId, String slotId) throws InterruptedException {
        ad.setInteractionListener(heard);
        ad.setVideoListener(heard);
        // The render success arrives while the listener is being set, so it is already the first
        // call heard.
        assertTrue(heard.calls.get(0).startsWith("render:"));
        assertSame(ad.getDrawView(), heard.view);
        // Draining the slot first means the assertNotNull below can only pass if showing the ad
        // preloaded a fresh one.
        while (AdManager.getInstance().getDrawAd(slotId) != null) {
            TestSdk.idle();
        }
        show(heard.view);
        assertTrue(heard.calls.contains("show"));
        // For the same unit, the show event is reported before exposure.
        assertEquals(Arrays.asList("show", "exposure"), reports(unitId, 2));
        assertNotNull(AdManager.getInstance().getDrawAd(slotId));
    }

    @Test
    public void ttGenericShowsPlaysAndReportsATapOnItsAction() throws InterruptedException {
        // draw_tt preloads at scene 0, so this ad uses the generic layout that has
        // btn_video_ad_action.
        UnionDrawVideoAd ad = preload("draw_tt", 0);
        renderAndShow(ad, "t-draw", "draw_tt");
        // The tap is heard after start and before complete, and it is reported as click.
        heard.view.findViewById(R.id.btn_video_ad_action).performClick();
        // Advancing the clock by the video length lets playback finish, which gives the complete
        // callback and the video_complete report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandIn.VIDEO_MS));
        assertEquals(Arrays.asList("render:0x0", "show", "start", "click", "complete"), heard.calls);
        assertEquals(Arrays.asList("show", "exposure", "click", "video_complete"), reports("t-draw", 4));
    }

    @Test
    public void ttSceneOneShowsTheRewardTextAndCountsDown() throws InterruptedException {
        // The ad is built directly with scene 1 instead of being preloaded, so it uses the scene-1
        // layout with the countdown label.
        DrawVideoAdImpl ad = new DrawVideoAdImpl(ttAd("t-one"), info("tt", "t-one"), new UnionAdSlot("draw_tt", 1));
        renderAndShow(ad, "t-one", "draw_tt");
        TextView time = heard.view.findViewById(R.id.ad_video_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals(context.getString(R.string.ad_draw_reward_desc),
                ((TextView) heard.view.findViewById(R.id.tv_ad_desc)).getText().toString());
        // idleFor advances the looper clock, so countdown ticks posted with delays run as they
        // would in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("10s", time.getText().toString());
        // Paused for 3 s and resumed, the countdown goes on from what is left, and the next pause
        // reports only the time played since the resume.
        show(new View(context));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        long resumed = System.currentTimeMillis();
        show(heard.view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("5s", time.getText().toString());
        show(new View(context));
        List<JsonObject> received = received("t-one", 4);
        assertEquals(Arrays.asList("show", "exposure", "play_duration", "play_duration"), reports("t-one", 4));
        // The fourth report is the second play_duration, and its duration is bounded by the
        // wall-clock time since the resume.
        assertTrue(received.get(3).get("duration").getAsLong() <= System.currentTimeMillis() - resumed);
    }

    @Test
    public void ttExpressRendersAtItsSizeAndShows() throws InterruptedException {
        // The express ad is filled directly instead of through a slot preload.
        TTNativeExpressAd express = fill(callback -> TTAdSdk.loadExpressDrawAd(context, "tt-app", "t-express", callback));
        renderAndShow(new DrawVideoAdImpl(express, info("tt", "t-express"), new UnionAdSlot("draw_tt", 0)),
                "t-express", "draw_tt");
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // An express render reports the full screen size in pixels, while the generic TT ad
        // renders as 0x0.
        assertEquals("render:" + metrics.widthPixels + "x" + metrics.heightPixels, heard.calls.get(0));
    }

    @Test
    public void ksRendersAndShows() throws InterruptedException {
        // The KS path only checks render, show and the reports that every network shares.
        renderAndShow(preload("draw_ks", 0), "k-draw", "draw_ks");
    }

    @Test
    public void gdtSceneZeroRendersItsDetailCardAndShows() throws InterruptedException {
        UnionDrawVideoAd ad = preload("draw_gdt", 0);
        renderAndShow(ad, "g-draw", "draw_gdt");
        assertEquals(View.VISIBLE, heard.view.findViewById(R.id.rl_ad_detail_card).getVisibility());
        assertEquals(View.GONE, heard.view.findViewById(R.id.adInfoContainer).getVisibility());
    }

    @Test
    public void adxRendersAtItsWidthAndHeightAndRenderStartsTheVideo() {
        // The ADX ad comes from the ADX manager of the initialised SDK rather than from a
        // third-party SDK.
        LiquidDrawVideoAd adx = fill(callback -> AdTool.getAdTool().getAdxManager().loadDrawVideoAd("a-draw", callback));
        DrawVideoAdImpl ad = new DrawVideoAdImpl(adx, info("adx", "a-draw"), new UnionAdSlot("draw_adx", 0));
        ad.setInteractionListener(heard);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Setting the interaction listener alone yields the render success, at the screen's pixel
        // size.
        assertEquals(Arrays.asList("render:" + metrics.widthPixels + "x" + metrics.heightPixels), heard.calls);
        assertSame(adx.getView(), ad.getDrawView());
        // render posts the video start to the main looper instead of starting it inline, so
        // videoStarted stays false until the idle.
        ad.render();
        assertFalse(adx.videoStarted);
        TestSdk.idle();
        assertTrue(adx.videoStarted);
    }

    @Test
    public void onlyTheViewDetailLabelGetsTheArrow() {
        String viewDetail = context.getString(R.string.view_detail);
        for (String label : Arrays.asList(viewDetail, "Open")) {
            // A fresh TT ad is filled for each label, because the button text must be set before
            // DrawVideoAdImpl is constructed.
            TTDrawFeedAd tt = ttAd("t-label");
            tt.buttonText = label;
            DrawVideoAdImpl ad = new DrawVideoAdImpl(tt, info("tt", "t-label"), new UnionAdSlot("draw_tt", 0));
            ad.setInteractionListener(heard);
            // Only the view_detail string gains the " >" suffix; any other text, such as Open, is
            // shown unchanged on both the button and the card's action label.
            String expected = label.equals(viewDetail) ? viewDetail + " >" : label;
            for (int id : new int[] {R.id.btn_video_ad_action, R.id.tv_video_ad_action}) {
                assertEquals(expected, ((TextView) ad.getDrawView().findViewById(id)).getText().toString());
            }
        }
    }

    @Test
    public void genericRenderHidesTheButtonAndCardThenRunsTheEntryAnimation() {
        DrawVideoAdImpl ad = new DrawVideoAdImpl(ttAd("t-anim"), info("tt", "t-anim"), new UnionAdSlot("draw_tt", 0));
        ad.setInteractionListener(heard);
        View button = heard.view.findViewById(R.id.btn_video_ad_action);
        View card = heard.view.findViewById(R.id.rl_ad_detail_card);
        // render resets the entry state at once: the button and the card are hidden, and the card
        // is shifted 1000 px to the left.
        ad.render();
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(-1000f, card.getTranslationX(), 0);
        // Robolectric runs the whole animation, and the clock with it, in one pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(button.isSelected());
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(0f, card.getTranslationX(), 0);
    }

    @Test
    public void gdtActionLabelsFollowTheAppStatus() {
        String download = context.getString(R.string.feed_ad_action_download);
        String landing = context.getString(R.string.feed_ad_action_landing);
        NativeUnifiedADData gdt = gdtAd("g-status", true);
        // This constructor takes an extra int, 1 here, between the AdInfo and the slot; the GDT
        // ads built in these tests always pass 1.
        DrawVideoAdImpl ad = new DrawVideoAdImpl(gdt, info("gdt", "g-status"), 1, new UnionAdSlot("draw_gdt", 1));
        ad.setInteractionListener(heard);
        TextView action = ad.getDrawView().findViewById(R.id.ad_action);
        // Each pair is an app status and the label it must produce. Statuses 0 and 32 share the
        // download label, status 4 embeds the progress of 30 passed to setAppStatus, and status 64
        // falls back to the landing label.
        Object[][] cases = {{0, download}, {32, download}, {1, context.getString(R.string.draw_ad_action_open)},
            {4, "下载30%"}, {8, "安装"}, {16, "下载失败，重新下载"}, {64, landing}};
        for (Object[] c : cases) {
            gdt.setAppStatus((Integer) c[0], 30);
            assertEquals(c[1], action.getText().toString());
        }
        // A non-app ad shows the landing label even for status 0, which for an app ad means
        // download.
        gdt.appAd = false;
        gdt.setAppStatus(0, 0);
        assertEquals(landing, action.getText().toString());
    }

    @Test
    public void validityAndDurationComeFromAdInfo() throws InterruptedException {
        UnionDrawVideoAd ad = preload("draw_tt", 0);
        assertTrue(ad.isValid());
        // getVideoDuration is in seconds, here VIDEO_MS divided by 1000, and it is compared
        // exactly.
        assertEquals(StandIn.VIDEO_MS / 1000, ad.getVideoDuration(), 0);
        // Validity is read from the AdInfo each time it is checked: a valid duration of 1 followed
        // by a 5 ms sleep makes the same ad invalid.
        ad.getAdInfo().validDuration = 1;
        Thread.sleep(5);
        assertFalse(ad.isValid());
        AdManager.getInstance().preloadDrawAdWf(new UnionAdSlot("draw_short", 0));
        TestSdk.idle();
        Thread.sleep(5);
        // The draw_short slot's ad expires before it is read, so getDrawAd returns null instead of
        // a stale ad.
        assertNull(AdManager.getInstance().getDrawAd("draw_short"));
    }

    @Test
    public void releaseStopsTheCallbacksReachingTheApp() {
        DrawVideoAdImpl ad = new DrawVideoAdImpl(ttAd("t-release"), info("tt", "t-release"), new UnionAdSlot("draw_tt", 0));
        ad.setInteractionListener(heard);
        ad.setVideoListener(heard);
        View view = ad.getDrawView();
        ad.release();
        // release drops the view, so getDrawView returns null, while the view the test kept can
        // still be shown and clicked as a plain view.
        assertNull(ad.getDrawView());
        show(view);
        view.findViewById(R.id.btn_video_ad_action).performClick();
        // Showing and tapping the released view adds nothing, so only the render heard before the
        // release is recorded.
        assertEquals(Arrays.asList("render:0x0"), heard.calls);
        // Released while its entry animation runs, the ad changes no view afterwards.
        DrawVideoAdImpl animated = new DrawVideoAdImpl(ttAd("t-release"), info("tt", "t-release"),
                new UnionAdSlot("draw_tt", 0));
        animated.setInteractionListener(heard);
        animated.render();
        animated.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(View.GONE, heard.view.findViewById(R.id.btn_video_ad_action).getVisibility());
    }

    @Test
    public void downloadAdTitleAsksInADialogWhoseDownloadClicksTheAction() throws InterruptedException {
        DrawVideoAdImpl ad = new DrawVideoAdImpl(gdtAd("g-dialog", true), info("gdt", "g-dialog"), 1,
                new UnionAdSlot("draw_gdt", 1));
        ad.setInteractionListener(heard);
        ad.setCustomItemClickListener(heard);
        // Tapping the title of a GDT app ad reports a title click of type 2 and opens the download
        // dialog instead of acting at once.
        ad.getDrawView().findViewById(R.id.layoutTitle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The download button closes the dialog and reports the ad click before the download
        // callback.
        dialog.findViewById(R.id.btn_dialog_download).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("render:0x0", "title:2", "click", "download"), heard.calls);
        assertEquals(Arrays.asList("click"), reports("g-dialog", 1));

        TTDrawFeedAd tt = ttAd("t-dialog");
        // For TT, the dialog follows from the download interaction type, here in scene 2.
        tt.interactionType = TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
        DrawVideoAdImpl ttAd = new DrawVideoAdImpl(tt, info("tt", "t-dialog"), new UnionAdSlot("draw_tt", 2));
        ttAd.setInteractionListener(heard);
        ttAd.setCustomItemClickListener(heard);
        ttAd.getDrawView().findViewById(R.id.layoutTitle).performClick();
        Dialog ttDialog = ShadowDialog.getLatestDialog();
        assertTrue(ttDialog.isShowing());
        assertTrue(ttDialog != dialog);
        // Clearing the calls keeps the second ad's click and download apart from the first ad's
        // calls.
        heard.calls.clear();
        ttDialog.findViewById(R.id.btn_dialog_download).performClick();
        assertEquals(Arrays.asList("click", "download"), heard.calls);
        assertEquals(Arrays.asList("click"), reports("t-dialog", 1));
    }

    @Test
    public void finishedDownloadOpensTheInstallerForItsFile() throws InterruptedException {
        TTDrawFeedAd tt = ttAd("t-install");
        tt.interactionType = TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
        DrawVideoAdImpl ad = new DrawVideoAdImpl(tt, info("tt", "t-install"), new UnionAdSlot("draw_tt", 0));
        ad.setInteractionListener(heard);
        // Finishing the download with a file path triggers the installer intent and two reports.
        tt.download("/data/local/tmp/app.apk");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("/data/local/tmp/app.apk", intent.getData().getPath());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The intent is caught on the application, and an activity can only be started from the
        // application with NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(Arrays.asList("download_start", "download_finish"), reports("t-install", 2));
    }

    @Test
    public void preloadFallsThroughTheWaterfallInPosOrder() {
        UnionDrawVideoAd ad = preload("draw_wf", 0);
        // The draw_wf waterfall passes over its failing entries and settles on KS at waterfall
        // position 2 with a cpm of 18.
        assertEquals("ks 2 18", ad.getSource() + " " + ad.getWfSort() + " " + ad.getCpm());
    }
}

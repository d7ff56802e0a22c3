/*
 * Wraps one draw-video ad from one of several ad sources ("tt" feed or express, "ks", "gdt",
 * "adx") behind the UnionDrawVideoAd interface. A constructor fixes the source key and the
 * source's ad object. setInteractionListener then builds or renders the view, wires that source's
 * callbacks to the caller's listeners and to AdReporter, and asks AdManager to preload the next
 * draw ad when the ad is shown. render starts playback or the detail animation, and release and
 * destroy tear things down. The callbacks share playStartTime, countdownMillis and the static
 * countDownTimer, and read the listener fields when they fire.
 */
package com.lannevel.union.sdk.banner;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.download.ApkInstaller;
import com.lannevel.union.sdk.manager.AdManager;
import com.lannevel.union.sdk.report.AdReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method dispatches on the source key together with a non-null check of that source's
 * ad object, so only the branch for the ad passed to the constructor can run.
 */
public final class DrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * Ad metadata handed to every AdReporter call, to the download dialogs and to the installer.
     * setAdInfo can replace it at any time, and callbacks read it when they fire.
     */
    AdInfo adInfo;
    private LiquidDrawVideoAd adxDrawAd;
    private TTDrawFeedAd ttDrawFeedAd;
    private TTNativeExpressAd ttExpressAd;
    private KsDrawAd ksDrawAd;
    private NativeUnifiedADData gdtAdData;
    /**
     * Stays "tt" for both tt constructors. Each of the other constructors overwrites it, and every
     * comparison against it ignores case.
     */
    private String source = "tt";
    /**
     * Filled by setInteractionListener for tt feed ads in scenes 1, 2 and 3. The countdown and
     * slide-in code reach the same views through this field.
     */
    TTDrawVideoAdViewHolder ttVideoViewHolder;
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * Filled by setInteractionListener for tt feed ads in any other scene. render drives this
     * holder's detail card and action button, so setInteractionListener has to run first.
     */
    DrawVideoAdViewHolder drawViewHolder;
    UnionDrawVideoAd.InteractionListener interactionListener;
    UnionDrawVideoAd.VideoListener videoListener;
    /**
     * Passed to AdManager.preloadDrawAdWf each time an ad reports a show, so the next draw ad for
     * the same slot is loaded in advance.
     */
    UnionAdSlot adSlot;
    //记录播放开始时间，用于计算播放时长
    long playStartTime = 0;
    /**
     * Set at construction; isValid and getCacheTime both measure the ad's age from it.
     */
    private long createTime = 0;
    /**
     * Picks the layout and the countdown behaviour. The tt feed constructor reads it from the slot
     * and the ks and gdt constructors take it as an argument. The express and adx constructors
     * leave it at 0.
     */
    int scene;
    /**
     * Called only from the download confirmation dialogs opened by title clicks.
     */
    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;

    /**
     * adSlot must not be null here, because its scene is read at once.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ttDrawFeedAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.ttDrawFeedAd = ttDrawFeedAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();
    }

    /**
     * scene is not set here, so it stays 0. The express path never reads it.
     */
    public DrawVideoAdImpl(TTNativeExpressAd ttExpressAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.ttExpressAd = ttExpressAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * The caller supplies the scene directly instead of taking it from the slot.
     */
    public DrawVideoAdImpl(KsDrawAd ksDrawAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.source = "ks";
        this.ksDrawAd = ksDrawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    public DrawVideoAdImpl(LiquidDrawVideoAd adxDrawAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.source = "adx";
        this.adxDrawAd = adxDrawAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * The scene decides which parts of the gdt layout createGdtView shows.
     */
    public DrawVideoAdImpl(NativeUnifiedADData gdtAdData, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.source = "gdt";
        this.gdtAdData = gdtAdData;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Converts dp to pixels and adds 0.5 before the int cast, which rounds to the nearest pixel.
     * For example, 28 dp at density 2.625 is 73.5, plus 0.5 gives 74.0, so the result is 74.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5F);
    }

    /**
     * Assigned only in setInteractionListener for tt feed and gdt ads. Until then getDrawView
     * returns null for those sources.
     */
    private View rootView;

    /**
     * tt feed and gdt return the locally built rootView. Express and adx return the view their SDK
     * object holds. ks asks its ad for a view for the current activity on every call.
     */
    @Override
    public View getDrawView() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getView();
        }

        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            return rootView;
        }

        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }

        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }

        if ("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            return rootView;
        }

        return null;
    }

    /**
     * Returns -1 when no adInfo is set.
     */
    @Override
    public int getProType() {
        if (adInfo == null) {
            return -1;
        }
        return adInfo.proType;
    }

    /**
     * Only adx reads the title from its ad object. The other sources use the title stored in
     * adInfo, and a missing adInfo or an unknown source gives an empty string.
     */
    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getTitle();
        }

        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }

        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }

        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }

        return "";
    }

    /**
     * For tt, ks and gdt, adInfo.videoDuration is taken as milliseconds and divided by 1000, so
     * 15000 gives 15. The adx value is returned as the ad reports it.
     */
    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getDuration();
        }

        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            // For tt this covers both the feed and the express object, since both share the "tt"
            // key.
            return adInfo.videoDuration / 1000;
        }

        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000;
        }

        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000;
        }

        return 0;
    }

    /**
     * Only the first non-null listener is kept, and later calls return at once without rebuilding
     * anything. Each source then either builds its view here and reports onRenderSuccess
     * synchronously (tt feed, gdt, ks) or starts its SDK render and forwards the result when it
     * arrives (adx, tt express).
     */
    @Override
    public void setInteractionListener(final UnionDrawVideoAd.InteractionListener listener) {
        if (this.interactionListener != null) {
            return;
        }
        this.interactionListener = listener;
        // The adx branch returns right after starting its render, so none of the reporting wired
        // up for the other sources applies to adx.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            // Only onRenderSuccess is forwarded. The click, show and render-fail callbacks are
            // empty, so none of them reaches the caller or AdReporter from here.
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onAdShow(View view, int type) {
                }

                @Override
                public void onRenderFail(View view, String msg, int stateCode) {
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view, width, height);
                }
            });
            // Called after the listener is attached, so the render result can be delivered to it.
            adxDrawAd.render();
            return;
        }

        // The tt feed path builds its own layout around the SDK's video view. onRenderSuccess is
        // then called on the stored listener, so listener must be non-null on this path.
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            final TTDrawFeedAd tAd = ttDrawFeedAd;
            View convertView = null;
            // Scenes 1, 2 and 3 use the compact tt layout in the else branch. Every other scene,
            // including 0, uses the layout with the sliding detail card that render animates.
            if (scene != 1 && scene != 2 && scene != 3) {
                if (tAd != null) {
                    // The layout and the Glide loads use the application-level context from
                    // AdUnionTool, not an activity.
                    final Context context = AdUnionTool.getAdTool().getContext();
                    tAd.setCanInterruptVideoPlay(true);
                    convertView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    drawViewHolder = new DrawVideoAdViewHolder(convertView);
                    drawViewHolder.video_layout.setVisibility(View.VISIBLE);
                    // The SDK's own video view. It is placed into video_layout once the text and
                    // listeners are set up.
                    final View adView = tAd.getAdView();
                    tAd.setCanInterruptVideoPlay(true);
                    // When the ad has no icon URL, its logo bitmap fills both the head icon and
                    // the app icon.
                    if (tAd.getIcon() != null && tAd.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(tAd.getIcon().getImageUrl()).into(drawViewHolder.iv_head_icon);
                        Glide.with(context).load(tAd.getIcon().getImageUrl()).into(drawViewHolder.iv_app_icon);
                    } else {
                        drawViewHolder.iv_head_icon.setImageBitmap(tAd.getAdLogo());
                        drawViewHolder.iv_app_icon.setImageBitmap(tAd.getAdLogo());
                    }
                    // The cover image is loaded only when a URL is present; otherwise img_thumb
                    // keeps whatever the layout gives it.
                    if (tAd.getVideoCoverImage() != null && tAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(tAd.getVideoCoverImage().getImageUrl()).into(drawViewHolder.img_thumb);
                    }
                    drawViewHolder.user_nick_name.setText(tAd.getTitle());
                    drawViewHolder.tv_app_name.setText(tAd.getTitle());
                    drawViewHolder.tv_desc.setText(tAd.getDescription());
                    drawViewHolder.tv_app_desc.setText(tAd.getDescription());
                    // The ad-logo drawable is placed inline at the end of the description, sized
                    // 28 by 16 dp.
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    drawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));    //要保证图片有大小，否则无法显示
                    ImageSpan span = new ImageSpan(drawable);
                    // The span covers indices 1 to 3, the letters "ad", which the image replaces.
                    // The leading space keeps the logo apart from the description text.
                    SpannableString spannable = new SpannableString(" ad");
                    spannable.setSpan(span, 1, 3, Spannable.SPAN_MARK_MARK);
                    drawViewHolder.tv_desc.append(spannable);
                    // Any existing child is removed first, so video_layout holds only this ad's
                    // view.
                    drawViewHolder.video_layout.removeAllViews();
                    drawViewHolder.video_layout.addView(adView);
                    // getVideoDuration is in seconds, and the progress bar works in milliseconds.
                    // For example, 15.2 seconds gives a maximum of 15200.
                    int time = (int) (tAd.getVideoDuration() * 1000);
                    drawViewHolder.pb_ad.setMax(time);
                    // The close button slides the detail card 1000 px to the left over 300 ms.
                    // Once that slide has fully ended, the plain detail block is moved back to x =
                    // 0.
                    drawViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            drawViewHolder.rl_ad_detail_card.animate().translationX(-1000f).setDuration(300).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // onAnimationEnd also fires when the slide is cancelled. The
                                    // position check makes only a slide that reached -1000 bring
                                    // the detail block back.
                                    if (drawViewHolder.rl_ad_detail_card.getTranslationX() == -1000f) {
                                        drawViewHolder.ll_ad_detail.animate().translationX(0f).setDuration(300).start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).start();
                        }
                    });
                    // Setting the action text as selected lets a marquee-style TextView scroll.
                    drawViewHolder.tv_video_ad_action.setSelected(true);
                    // When the SDK's button text equals the view_detail string, " >" is appended
                    // to both action views. Any other text is shown unchanged.
                    if (context.getResources().getString(R.string.view_detail).equals(tAd.getButtonText())) {
                        drawViewHolder.btn_video_ad_action.setText(tAd.getButtonText() + " >");
                        drawViewHolder.tv_video_ad_action.setText(tAd.getButtonText() + " >");
                    } else {
                        drawViewHolder.btn_video_ad_action.setText(tAd.getButtonText());
                        drawViewHolder.tv_video_ad_action.setText(tAd.getButtonText());
                    }
                    // The two action views are creative views, so a tap on them is reported
                    // through onAdCreativeClick; the container is a click view.
                    List<View> clickViewList = new ArrayList<>();
                    // The whole container is passed both as the root view and as a click view.
                    clickViewList.add(drawViewHolder.layout_container_ad);
                    List<View> creativeViewList = new ArrayList<>();
                    creativeViewList.add(drawViewHolder.btn_video_ad_action);
                    creativeViewList.add(drawViewHolder.tv_video_ad_action);
                    // The SDK reports clicks and exposure through this listener.
                    tAd.registerViewForInteraction(drawViewHolder.layout_container_ad, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                        // Left empty, so taps on the container reach neither AdReporter nor the
                        // caller from this listener.
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        // Taps on either action view are reported as a click and forwarded with
                        // type 0.
                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        // Each show forwards to the caller with a null view, reports both show and
                        // exposure, and starts preloading the next draw ad for adSlot.
                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdReporter.reportShow(adInfo);
                            AdReporter.reportExposure(adInfo);
                            // Preloading here means the next ad is fetched as soon as this one is
                            // on screen.
                            AdManager.getInstance().preloadDrawAdWf(adSlot);
                        }
                    });
                    // Video events are passed to videoListener as they fire. The start, pause and
                    // resume events also keep playStartTime for the play-duration report.
                    tAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            // The report always carries source "tt" and code 60009, with the SDK's
                            // two codes joined as "error:extra".
                            AdReporter.reportError(adInfo.unitId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        // Start and resume both set playStartTime, so each pause measures only the
                        // most recent stretch of playback.
                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                            // Reports the time since the last start or resume, e.g. start at 1000
                            // and pause at 8500 reports 7500. playStartTime is then cleared to 0.
                            AdReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        // Resume sets a new start time, because the pause handler cleared
                        // playStartTime to 0.
                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        // Completion is reported before the caller's listener is told.
                        @Override
                        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                            AdReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }
                    });

                    // The download listener is attached only for ads whose interaction type is
                    // download.
                    if (tAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        tAd.setDownloadListener(new TTAppDownloadListener() {
                            // These flags belong to this one listener object. Repeated progress or
                            // finish callbacks report only once, but a listener created by another
                            // call would start with both flags false.
                            private boolean activeReported;
                            private boolean finishedReported;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                // onDownloadActive repeats as progress changes, so only its first
                                // call reports a download start.
                                if (!activeReported) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载开始");
                                    AdReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载出错");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                // Finish is reported, and installation started, at most once per
                                // listener. Installation runs only when adInfo is present and uses
                                // the finished file, kept as its apkPath.
                                if (!finishedReported) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载完成");
                                    AdReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        adInfo.apkPath = fileName;
                                        String apkPath = adInfo.apkPath;
                                        Log.d("UAD_LOG", "准备安装头条Draw视频流广告(自渲染) " + apkPath);
                                        ApkInstaller.install(apkPath, adInfo);
                                    }
                                    finishedReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                }
            } else {
                // Scenes 1, 2 and 3 use the compact tt layout, with an info container, title bar
                // and action bar.
                if (tAd != null) {
                    final Context context = AdUnionTool.getAdTool().getContext();
                    tAd.setCanInterruptVideoPlay(true);
                    convertView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    // Every view this branch touches is reached through ttVideoViewHolder, which
                    // the countdown and the slide-in code also use later.
                    ttVideoViewHolder = new TTDrawVideoAdViewHolder(convertView);
                    //以下是广告的布局
                    if (scene == 3) {
                        // In scene 3 the info container starts hidden. showAdInfoContainer slides
                        // it in after the ad reports a show.
                        ttVideoViewHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttVideoViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttVideoViewHolder.video_layout.setVisibility(View.VISIBLE);
                    final View adView = tAd.getAdView();
                    tAd.setCanInterruptVideoPlay(true);
                    if (tAd.getVideoCoverImage() != null && tAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(tAd.getVideoCoverImage().getImageUrl()).into(ttVideoViewHolder.img_thumb);
                    }
                    ttVideoViewHolder.ad_title.setText(tAd.getTitle());
                    ttVideoViewHolder.ad_action.setText(tAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    // Scene 1 shows the remaining-time label only when adInfo has a positive
                    // duration, and uses the reward description text. Other scenes hide the label
                    // and show the ad title.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            ttVideoViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttVideoViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttVideoViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttVideoViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttVideoViewHolder.tv_ad_desc.setText(tAd.getTitle());
                    }

                    // The container is always a click view and layoutAction is always a creative
                    // view. layoutTitle is a click view only for non-download ads.
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(ttVideoViewHolder.layout_container_ad);
                    List<View> creativeViewList = new ArrayList<>();
                    // For download ads the title bar is not registered with the SDK. A tap on it
                    // opens the download confirmation dialog instead.
                    if (tAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        clickViewList.add(ttVideoViewHolder.layoutTitle);
                    } else {
                        // The dialog is built on every tap, but it is shown only while the current
                        // activity is still alive.
                        ttVideoViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");

                                // Confirming clicks layoutAction, which is registered with the SDK
                                // as a creative view, so the SDK starts the download.
                                Dialog mDialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                    @Override
                                    public void onCancel() {
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onCancel();
                                        }
                                    }

                                    @Override
                                    public void onDownload() {
                                        ttVideoViewHolder.layoutAction.performClick();
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onDownload();
                                        }
                                    }
                                }, adInfo);
                                // The custom listener is told about the title tap, with the ad's
                                // interaction type, before the dialog is shown and regardless of
                                // what the user picks.
                                if (customItemClickListener != null) {
                                    customItemClickListener.onTitleClick(tAd.getInteractionType());
                                }
                                // The activity must be non-null and neither destroyed nor
                                // finishing. Otherwise the dialog is built but never shown.
                                if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                    mDialog.show();
                                }
                            }
                        });
                    }
                    creativeViewList.add(ttVideoViewHolder.layoutAction);
                    // Same click rules as the default-scene registration, except that these
                    // creative taps come from layoutAction.
                    tAd.registerViewForInteraction(ttVideoViewHolder.layout_container_ad, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ttNativeAd) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                            AdReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ttNativeAd) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdReporter.reportShow(adInfo);
                            AdReporter.reportExposure(adInfo);
                            AdManager.getInstance().preloadDrawAdWf(adSlot);
                            // After the show is reported, the info container is passed on. It
                            // slides in only in scene 3.
                            showAdInfoContainer(ttVideoViewHolder != null ? ttVideoViewHolder.adInfoContainer : null);
                        }
                    });
                    tAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            AdReporter.reportError(adInfo.unitId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                            // In scene 1 a countdown starts when playback starts. It cancels the
                            // shared timer first, so only one countdown runs at a time, and it
                            // loads countdownMillis from adInfo.videoDuration, read as
                            // milliseconds.
                            if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                countdownMillis = (long) adInfo.videoDuration;
                                // Ticks every 1000 ms. downTime is the time left in milliseconds,
                                // shown in whole seconds, so 14800 shows "14s".
                                countDownTimer = new CountDownTimer(countdownMillis, 1000) {
                                    // Each tick takes 1000 from countdownMillis, so after three
                                    // ticks of a 15000 ms countdown it holds 12000, the value a
                                    // resume restarts from. Exceptions from the label update are
                                    // swallowed.
                                    @Override
                                    public void onTick(long downTime) {
                                        try {
                                            countdownMillis = countdownMillis - 1000;
                                            if (downTime < 0) {
                                                ttVideoViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttVideoViewHolder.ad_video_time.setText((downTime / 1000) + "s");
                                            }
                                        } catch (Exception e) {

                                        }
                                        BLogger.d("UAD_LOG", "downTime=" + downTime);
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                };
                                countDownTimer.start();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                            // Same duration report as the default-scene pause. The timer is also
                            // cancelled but its reference kept, so countdownMillis keeps the
                            // remainder for a resume.
                            AdReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                            // Resume restarts the scene-1 countdown from the remainder the pause
                            // left.
                            if (scene == 1 && adInfo != null && countdownMillis > 0) {
                                // The cancelled timer is dropped before a new one is built for the
                                // remaining countdownMillis.
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                countDownTimer = new CountDownTimer(countdownMillis, 1000) {
                                    @Override
                                    public void onTick(long downTime) {
                                        try {
                                            countdownMillis = countdownMillis - 1000;
                                            if (downTime < 0) {
                                                ttVideoViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttVideoViewHolder.ad_video_time.setText((downTime / 1000) + "s");
                                            }
                                        } catch (Exception e) {
                                        }
                                        BLogger.d("UAD_LOG", "downTime=" + downTime);
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                };
                                countDownTimer.start();
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                            AdReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }
                    });

                    // Same download handling as the default-scene branch: start and finish are
                    // reported once per listener, and the installer is given the finished file.
                    if (tAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        tAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean activeReported;
                            private boolean finishedReported;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载开始");
                                    AdReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载出错");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!finishedReported) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载完成");
                                    AdReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        adInfo.apkPath = fileName;
                                        String apkPath = adInfo.apkPath;
                                        Log.d("UAD_LOG", "准备安装头条Draw视频流广告(自渲染) " + apkPath);
                                        ApkInstaller.install(apkPath, adInfo);
                                    }
                                    finishedReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                    // The SDK video view goes in last, after every binding above has been made.
                    ttVideoViewHolder.video_layout.removeAllViews();
                    ttVideoViewHolder.video_layout.addView(adView);
                }
            }

            // rootView now holds whichever layout was inflated, and getDrawView returns it from
            // here on.
            rootView = convertView;
            // The view is built locally and not measured yet, so 0 is passed for both width and
            // height.
            interactionListener.onRenderSuccess(rootView, 0, 0);
            return;
        }

        // createGdtView inflates and binds the view at once, so render success is reported
        // synchronously with a zero size. It returns null only when the ad data is null, which
        // this branch has already ruled out.
        if ("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            View convertView = createGdtView(gdtAdData);
            this.rootView = convertView;
            interactionListener.onRenderSuccess(convertView, 0, 0);
            return;
        }

        // The express ad renders inside its SDK. Success or failure comes back through the
        // listener set below and is forwarded with the SDK's own size and codes.
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            ttExpressAd.setCanInterruptVideoPlay(true);
            // Unlike the feed path, clicks here are forwarded with the SDK's type value, and the
            // caller is told before AdReporter.
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    AdReporter.reportShow(adInfo);
                    AdReporter.reportExposure(adInfo);
                    AdManager.getInstance().preloadDrawAdWf(adSlot);
                }

                // Render failures are forwarded only; nothing is reported to AdReporter.
                @Override
                public void onRenderFail(View view, String message, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, message, code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });
            // Same forwarding and play-duration timing as the feed paths, without any countdown.
            // onClickRetry does nothing.
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    // Express errors use the same "tt" source and code 60009 as the feed paths.
                    AdReporter.reportError(adInfo.unitId, "tt", 60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    // Reports the time since the last start or resume, then clears playStartTime.
                    AdReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                // Left empty, so retry taps are neither forwarded nor reported.
                @Override
                public void onClickRetry() {

                }
            });
            // Same once-only download start and finish reporting as the feed paths. These log
            // lines mark the template variant.
            if (ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean activeReported;
                    private boolean finishedReported;

                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!activeReported) {
                            Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载开始");
                            AdReporter.reportDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载出错");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!finishedReported) {
                            Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载完成");
                            AdReporter.reportDownloadFinish(adInfo);
                            if (adInfo != null) {
                                adInfo.apkPath = fileName;
                                String apkPath = adInfo.apkPath;
                                Log.d("UAD_LOG", "准备安装头条Draw视频流广告(模版) " + apkPath);
                                ApkInstaller.install(apkPath, adInfo);
                            }
                            finishedReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
            // Called after every listener is attached, so no render, show or video callback
            // arrives before its handler is in place.
            ttExpressAd.render();
            return;
        }

        // The ks path uses the method's listener argument directly. It reports render success at
        // once, with the screen width in dp and the height from UIUtils, before attaching the
        // interaction listener.
        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            if (listener != null) {
                float widthDp = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float heightDp = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                // getDrawView is called with the current activity, the same call getDrawView
                // makes.
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), widthDp, heightDp);
            }
            // Shows, clicks and video events from ks are forwarded to the listeners and reported,
            // and the same scene-1 countdown runs.
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    AdReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdReporter.reportShow(adInfo);
                    AdReporter.reportExposure(adInfo);
                    AdManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoPlayStart");
                    // The same countdown setup as the tt scene-1 path, started when ks playback
                    // starts.
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        countdownMillis = (long) adInfo.videoDuration;
                        countDownTimer = new CountDownTimer(countdownMillis, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    countdownMillis = countdownMillis - 1000;
                                    if (downTime < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText((downTime / 1000) + "s");
                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    BLogger.d("UAD_LOG", "onVideoPlayPause");
                    // Reports the time since the last start or resume, clears playStartTime, and
                    // stops the countdown while keeping countdownMillis for a resume.
                    AdReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    BLogger.d("UAD_LOG", "onVideoPlayResume");
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // Restarts the countdown from countdownMillis only in scene 1, and only when
                    // time remains.
                    if (scene == 1 && adInfo != null && countdownMillis > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        countDownTimer = new CountDownTimer(countdownMillis, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    countdownMillis = countdownMillis - 1000;
                                    if (downTime < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText((downTime / 1000) + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                // The ks error callback carries no codes, so the fixed value 403 is passed for
                // both codes and used in the report text.
                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        videoListener.onVideoError(403, 403);
                    }
                    AdReporter.reportError(adInfo.unitId, "ks", 60009, "403:403");
                }
            });
        }
    }

    /**
     * Kept so that a repeated render can cancel the previous detail animation, and so that release
     * can stop it.
     */
    private Animator detailAnimator;
    /**
     * A single main-thread handler, so release can drop every pending button step with one
     * removeCallbacksAndMessages(null) call.
     */
    private final Handler detailHandler = new Handler(Looper.getMainLooper());

    /**
     * Only adx and the tt feed default-scene path do anything here. Every other source and scene
     * returns without effect.
     */
    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            // startVideo is posted to the main looper, so render may be called from any thread for
            // adx.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });
            return;
        }

        // The tt feed default-scene path needs drawViewHolder, which only setInteractionListener
        // creates, so that call must come first.
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            // Scenes 1, 2 and 3 have no detail animation, so render does nothing for them.
            if (scene != 1 && scene != 2 && scene != 3) {
                // Cancelling any earlier animator lets render be called again without two
                // animators driving the same views.
                if (detailAnimator != null) {
                    detailAnimator.cancel();
                    detailAnimator = null;
                }

                // Puts the views back to their starting state: action button hidden and
                // unselected, detail card hidden and parked at -1000, detail block at 0. A replay
                // then begins from the same point.
                drawViewHolder.btn_video_ad_action.setVisibility(View.GONE);
                drawViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                drawViewHolder.rl_ad_detail_card.setTranslationX(-1000f);
                drawViewHolder.rl_ad_detail_card.clearAnimation();
                drawViewHolder.ll_ad_detail.setTranslationX(0f);
                drawViewHolder.ll_ad_detail.clearAnimation();
                drawViewHolder.btn_video_ad_action.setSelected(false);

                // The animator comes from a resource and is aimed at the detail block. The context
                // used here comes from AdTool.
                detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                detailAnimator.setTarget(drawViewHolder.ll_ad_detail);
                // Only the start and end callbacks do work. Cancel and repeat are ignored.
                detailAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Timed from the animation start, the action button becomes visible after
                        // 3000 ms and selected after 5000 ms.
                        detailHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drawViewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                            }
                        }, 3000);
                        detailHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drawViewHolder.btn_video_ad_action.setSelected(true);
                            }
                        }, 5000);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // When the detail animation ends, the card is shown and slides from -1000
                        // to 0 over 300 ms. The close button in the default-scene layout reverses
                        // this.
                        drawViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                        drawViewHolder.rl_ad_detail_card.animate().translationX(0f).setDuration(300).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                detailAnimator.start();

            }
        }
    }

    /**
     * Static, so one timer field is shared by every instance. Starting a countdown in any ad
     * cancels one started by another instance, and release in any instance cancels it.
     */
    static CountDownTimer countDownTimer;
    /**
     * Milliseconds left on the scene-1 countdown, lowered by 1000 on each tick. Resume restarts
     * only while it is above 0, and it stays 0 for ads whose scene-1 countdown never started.
     */
    long countdownMillis;

    /**
     * Simply replaces the field. Every video callback reads it when it fires, so it can be set
     * before or after setInteractionListener.
     */
    @Override
    public void setVideoListener(UnionDrawVideoAd.VideoListener listener) {
        videoListener = listener;
    }

    /**
     * Inflates the gdt layout, fills it according to the scene, and binds click and creative
     * views. It then binds the media view for video ads and sets the event listener that reports
     * exposure and clicks.
     */
    private View createGdtView(final NativeUnifiedADData nativeUnifiedAdData) {
        // A null ad gives a null view, which getDrawView would then return.
        if (nativeUnifiedAdData == null) {
            return null;
        }
        final Context context = AdUnionTool.getAdTool().getContext();
        final View convertView = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(convertView);

        // Any exception while filling or binding the layout is logged and swallowed. Media binding
        // and the event listener still run, and the view is still returned.
        try {
            // Scene 3 starts with the info container hidden until showAdInfoContainer slides it
            // in. Scene 1 shows it with the reward text.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.videoDuration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(nativeUnifiedAdData.getTitle());
            }

            List<View> clickViewList = new ArrayList<>();
            List<View> creativeViewList = new ArrayList<>();
            // Scene 0 hides the info container and shows the app detail card instead, overriding
            // the visibility set above.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                // The app name comes from the ad's app info when present. An empty result falls
                // back to adInfo.appName.
                String name = nativeUnifiedAdData.getAppMiitInfo() != null ? nativeUnifiedAdData.getAppMiitInfo().getAppName() : "";
                if (TextUtils.isEmpty(name) && adInfo != null) {
                    name = adInfo.appName;
                }
                gdtViewHolder.tv_app_name.setText(name);
                gdtViewHolder.tv_app_desc.setText(nativeUnifiedAdData.getTitle());

                // In scene 0 the app icon is a creative view and the action text is a click view.
                gdtViewHolder.tv_video_ad_action.setText(nativeUnifiedAdData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                creativeViewList.add(gdtViewHolder.iv_app_icon);
                clickViewList.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context)
                        .load(nativeUnifiedAdData.getIconUrl())
                        .into(gdtViewHolder.iv_app_icon);

                // Closing just hides the card; nothing is reported.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                // In the other scenes the title bar and action bar carry the ad.
                gdtViewHolder.ad_title.setText(nativeUnifiedAdData.getTitle());
                gdtViewHolder.ad_action.setText(nativeUnifiedAdData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // The ad's icon URL is stored on adInfo, which is then handed to the download
                // dialog.
                adInfo.iconUrl = nativeUnifiedAdData.getIconUrl();
                // Non-app ads register the title bar as a creative view. App ads route title taps
                // through the download confirmation dialog.
                if (!nativeUnifiedAdData.isAppAd()) {
                    creativeViewList.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same dialog flow as the tt title bar, except that onTitleClick
                            // gets the ad's pattern type.
                            Dialog mDialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    // Confirming taps layoutAction, which is registered with the
                                    // SDK below as a click view.
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            }, adInfo);
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(nativeUnifiedAdData.getAdPatternType());
                            }
                            // The dialog is shown only while the current activity is non-null and
                            // neither destroyed nor finishing.
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                mDialog.show();
                            }
                        }
                    });
                }
                clickViewList.add(gdtViewHolder.layoutAction);
            }
            // No layout params are passed. The SDK binds clicks and creative taps on the listed
            // views inside the container.
            nativeUnifiedAdData.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickViewList, creativeViewList);
        } catch (Exception e) {
            // The error is only logged, so a failed bind still returns a view that may lack click
            // handling.
            Log.d("uad", "gdtAdViewHolder.exception=" + e.getMessage());

        }
        // Only ads whose pattern type is NATIVE_VIDEO get a media view and video callbacks. Other
        // types show no video and start no countdown.
        if (nativeUnifiedAdData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(false);                           // 自动播放时是否静音
            builder.setDetailPageMuted(true);                         // 视频详情页的初始声音状态
            builder.setNeedProgressBar(false);                          // 视频自带的进度条
            // The video plays inside gdtViewHolder.video_layout. Events from it are forwarded to
            // videoListener and drive playStartTime and the countdown.
            nativeUnifiedAdData.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoStart() {
                    // Same timing and scene-1 countdown as the other sources, shown in
                    // gdtViewHolder.ad_video_time.
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        countdownMillis = (long) adInfo.videoDuration;
                        BLogger.d("UAD_LOG", "onVideoStart");
                        countDownTimer = new CountDownTimer(countdownMillis, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    countdownMillis = countdownMillis - 1000;
                                    if (downTime < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText((downTime / 1000) + "s");
                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    AdReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                // Resume checks only countdownMillis, not the scene. Since only scene 1 sets
                // countdownMillis above 0, other scenes still start no timer.
                @Override
                public void onVideoResume() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");
                    // Any timer is dropped first, so the resumed countdown is the only one
                    // running.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (countdownMillis > 0) {
                        countDownTimer = new CountDownTimer(countdownMillis, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    countdownMillis = countdownMillis - 1000;
                                    if (downTime < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText((downTime / 1000) + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoStop() {
                }

                // The duration given by the SDK is not used. Only the load event is forwarded.
                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                // The single gdt error code is passed for both codes. The report pairs it with the
                // error message.
                @Override
                public void onVideoError(AdError error) {
                    if (videoListener != null) {
                        videoListener.onVideoError(error.getErrorCode(), error.getErrorCode());
                    }
                    AdReporter.reportError(adInfo.unitId, "gdt", 60009, error.getErrorCode() + ":" + error.getErrorMsg());
                }

                // Completion sets the label to "0s", because the timer's onFinish does nothing.
                @Override
                public void onVideoCompleted() {
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    if (gdtViewHolder != null && gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoClicked() {

                }
            });
        }
        // Exposure, clicks, errors and download-status changes come through this listener.
        nativeUnifiedAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure is treated like a show elsewhere: forward, report show and exposure,
                // preload the next ad, then slide in the scene-3 info container.
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdReporter.reportShow(adInfo);
                AdReporter.reportExposure(adInfo);
                AdManager.getInstance().preloadDrawAdWf(adSlot);
                showAdInfoContainer(gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null);
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdReporter.reportClick(adInfo);
            }

            // Ad errors are forwarded as render failures and are not reported to AdReporter.
            @Override
            public void onADError(AdError error) {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, error.getErrorMsg(), error.getErrorCode());
                }
            }

            // Relabels the action views whenever the SDK reports a status change. Exceptions from
            // the relabelling are swallowed.
            @Override
            public void onADStatusChanged() {
                try {
                    // Non-app ads get the landing label, and only on ad_action.
                    if (!nativeUnifiedAdData.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                    } else {
                        // App ads take their label from getAppStatus, and both ad_action and
                        // tv_video_ad_action get the same text.
                        final int appStatus = nativeUnifiedAdData.getAppStatus();
                        switch (appStatus) {
                            case 0:
                            case 32:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                                break;
                            case 1:
                                gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                                break;
                            // This status shows the download progress as a percentage, so a
                            // progress of 42 reads "下载42%".
                            case 4:
                                gdtViewHolder.ad_action.setText("下载" + nativeUnifiedAdData.getProgress() + "%");
                                gdtViewHolder.tv_video_ad_action.setText("下载" + nativeUnifiedAdData.getProgress() + "%");
                                break;
                            case 8:
                                gdtViewHolder.ad_action.setText("安装");
                                gdtViewHolder.tv_video_ad_action.setText("安装");
                                break;
                            case 16:
                                gdtViewHolder.ad_action.setText("下载失败，重新下载");
                                gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                                break;
                            // Any status not listed falls back to the landing label.
                            default:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                                break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        return convertView;
    }

    // 场景3下延迟3秒，再从底部滑入广告信息栏
    private void showAdInfoContainer(final RelativeLayout container) {
        // A null container is ignored. Outside scene 3 nothing happens, and the container keeps
        // the visibility set when the layout was built.
        if (container == null) {
            return;
        }
        try {
            // The delays add up: 3000 ms, then another 500 ms, after which the container becomes
            // visible and the animation starts.
            if (scene == 3) {
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null) {
                            // Moves the container from one full height of itself below its final
                            // place up to that place.
                            final Animation animation = new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF, 0,
                                    Animation.RELATIVE_TO_SELF, 0,
                                    Animation.RELATIVE_TO_SELF, 1,
                                    Animation.RELATIVE_TO_SELF, 0
                            );
                            animation.setDuration(400);
                            // The container is made visible in the same step that starts the
                            // animation, so it never shows in its final place before sliding.
                            container.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    container.setVisibility(View.VISIBLE);
                                    container.startAnimation(animation);
                                }
                            }, 500);
                        }
                    }
                }, 3000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the gdt and tt feed objects are destroyed here. Fields stay set, and no timer, animator
     * or listener is touched.
     */
    @Override
    public void destroy() {
        if (gdtAdData != null) {
            gdtAdData.destroy();
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }
    }

    /**
     * Drops references and stops the local timers and animations. Only the adx and express objects
     * are destroyed; the tt feed and gdt objects are destroyed only by destroy.
     */
    @Override
    public void release() {
        // The adx ad is destroyed and its reference cleared, so later calls skip every adx branch.
        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        // Only the reference is cleared. The SDK object is not destroyed here, so destroy must run
        // first if that is wanted.
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }
        // The express ad is destroyed, but the field keeps its reference.
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        // ttVideoViewHolder is not cleared here, so countdown ticks that use it still find it.
        drawViewHolder = null;
        gdtViewHolder = null;
        rootView = null;
        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise show the card and start its slide.
        if (detailAnimator != null) {
            detailAnimator.removeAllListeners();
            detailAnimator.cancel();
            detailAnimator = null;
        }
        // Removes the pending 3000 ms and 5000 ms button steps, so they cannot fire on a released
        // ad.
        detailHandler.removeCallbacksAndMessages(null);
        // Because the timer is static, this also stops a countdown started by another instance.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // With the listener cleared, setInteractionListener would store a new one again. Callbacks
        // that check for null simply stop forwarding.
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    /**
     * Only gdt ads are resumed; the other sources do nothing.
     */
    @Override
    public void resume() {
        if (gdtAdData != null) {
            gdtAdData.resume();
        }
    }

    /**
     * An ad is valid for 1200000 ms, which is 20 minutes, unless adInfo gives a positive
     * validDuration. With 600000, an ad created at time t is valid at t + 599999 and invalid from
     * t + 600000.
     */
    @Override
    public boolean isValid() {
        long cacheTime = 1200000;
        if (adInfo != null && adInfo.validDuration > 0) {
            cacheTime = adInfo.validDuration;
        }
        // The check is strict, so an age exactly equal to cacheTime already counts as invalid.
        return (System.currentTimeMillis() - createTime < cacheTime);
    }

    /**
     * The ad's age in whole seconds as a string. Integer division drops the rest, so 125400 ms
     * gives "125".
     */
    @Override
    public String getCacheTime() {
        return "" + (System.currentTimeMillis() - createTime) / 1000;
    }

    /**
     * Callbacks already wired read the field when they fire, so later reports use the new adInfo.
     */
    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * An empty string stands for no adInfo.
     */
    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    /**
     * With no adInfo the price reads as "0".
     */
    @Override
    public String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    /**
     * The source key fixed by the constructor. Compare source(), which returns adInfo.source and
     * can return null.
     */
    @Override
    public String getSource() {
        return this.source;
    }

    /**
     * adx reads the id from its ad object. The other sources use adInfo.adId, and anything else
     * gives an empty string.
     */
    @Override
    public String getId() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getId();
        }

        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        }

        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        }

        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        }

        return "";
    }

    /**
     * Returns null, unlike getSource, when no adInfo is set.
     */
    @Override
    public String source() {
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }

    /**
     * Used only by the download confirmation dialogs that title taps open on tt and gdt download
     * ads.
     */
    @Override
    public void setCustomItemClickListener(CustomItemClickListener listener) {
        this.customItemClickListener = listener;
    }

}

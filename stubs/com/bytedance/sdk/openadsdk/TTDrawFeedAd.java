/*
 * Stand-in for the tt ad network's SDK, which can't be had here: a self-rendered draw-video ad. A tap on a registered click view
 * calls onAdClicked, on a creative view onAdCreativeClick; attaching getAdView() to a window is the
 * show and starts the video, which ends after its duration, and attaching it again after a pause
 * resumes it; download(fileName) stands for the app's download.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import standin.StandIn;

public class TTDrawFeedAd implements TTFeedAd {
    public String title;
    public String description;
    public String buttonText;
    public String iconUrl;
    public String coverUrl;
    public int interactionType;
    private final double videoDuration = StandIn.VIDEO_MS / 1000.0;
    private final FrameLayout adView;
    private AdInteractionListener interactionListener;
    private VideoAdListener videoListener;
    private TTAppDownloadListener downloadListener;

    TTDrawFeedAd(Context context) {
        adView = new FrameLayout(context);
        // Only show, start, completion, pause and resume reach the listeners, so onVideoLoad,
        // onVideoError and onProgressUpdate are never called in this stub, unlike the SDK, which
        // reports its video's loading and progress while it plays.
        StandIn.play(adView, StandIn.VIDEO_MS, () -> {
            if (interactionListener != null) {
                interactionListener.onAdShow(this);
            }
            if (videoListener != null) {
                videoListener.onVideoAdStartPlay(this);
            }
        }, () -> {
            if (videoListener != null) {
                videoListener.onVideoAdComplete(this);
            }
        }, () -> {
            if (videoListener != null) {
                videoListener.onVideoAdPaused(this);
            }
        }, () -> {
            if (videoListener != null) {
                videoListener.onVideoAdContinuePlay(this);
            }
        });
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public TTImage getIcon() {
        return iconUrl == null ? null : new TTImage(iconUrl);
    }

    public TTImage getVideoCoverImage() {
        return coverUrl == null ? null : new TTImage(coverUrl);
    }

    /**
     * The stand-in has no logo art.
     */
    public Bitmap getAdLogo() {
        return null;
    }

    /**
     * Seconds.
     */
    public double getVideoDuration() {
        return videoDuration;
    }

    public View getAdView() {
        return adView;
    }

    /**
     * The stand-in's video can't be interrupted by a tap, so this changes nothing.
     */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            AdInteractionListener listener) {
        this.interactionListener = listener;
        for (View view : clickViews) {
            view.setOnClickListener(v -> interactionListener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> interactionListener.onAdCreativeClick(v, this));
        }
    }

    public void setVideoAdListener(VideoAdListener listener) {
        this.videoListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * The app's download runs and finishes into fileName.
     */
    public void download(String fileName) {
        downloadListener.onDownloadActive(1, 1, fileName, title);
        downloadListener.onDownloadFinished(1, fileName, title);
    }

    public void destroy() {
        interactionListener = null;
        videoListener = null;
        downloadListener = null;
    }
}

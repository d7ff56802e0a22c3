/*
 * Stand-in for the gdt ad network's SDK, which can't be had here: a self-rendered ad. A tap on a bound click or creative view is a
 * click; attaching the bound container to a window is the exposure and, for a video ad with a media
 * view, starts the video, which ends after its duration; setAppStatus stands for a change of the
 * app's download status.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.constants.AdPatternType;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class NativeUnifiedADData {
    public String title;
    public String iconUrl;
    public String appName;
    public boolean appAd;
    public int adPatternType = AdPatternType.NATIVE_VIDEO;
    private int appStatus;
    private int progress;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;

    public NativeUnifiedADData() {
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    /**
     * Milliseconds.
     */
    public int getVideoDuration() {
        return (int) StandIn.VIDEO_MS;
    }

    public AppMiitInfo getAppMiitInfo() {
        return appName == null ? null : new AppMiitInfo(appName);
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void bindAdToView(Context context, ViewGroup container, ViewGroup.LayoutParams params,
            List<View> clickViews, List<View> creativeViews) {
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            });
        }
        // Only exposure, click, start, completion and pause reach the listeners, so onVideoInit,
        // onVideoLoading, onVideoReady, onVideoLoaded, onVideoResume, onVideoError and onADError
        // are never called in this stub, unlike the SDK, which reports its video's loading and
        // resumption.
        StandIn.play(container, StandIn.VIDEO_MS, () -> {
            if (eventListener != null) {
                eventListener.onADExposed();
            }
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        }, () -> {
            if (mediaListener != null) {
                mediaListener.onVideoCompleted();
            }
        }, () -> {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        });
    }

    /**
     * Puts the video's surface into mediaView.
     */
    public void bindMediaView(ViewGroup mediaView, VideoOption option, NativeADMediaListener listener) {
        this.mediaListener = listener;
        mediaView.addView(new View(mediaView.getContext()));
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * The app's download status changed, e.g. to 4 (downloading) at progress percent.
     */
    public void setAppStatus(int appStatus, int progress) {
        this.appStatus = appStatus;
        this.progress = progress;
        eventListener.onADStatusChanged();
    }

    /**
     * The stand-in's video does not stop while the app is away, so there is nothing to resume.
     */
    public void resume() {
    }

    public void destroy() {
        eventListener = null;
        mediaListener = null;
    }

    public static class AppMiitInfo {
        private final String appName;

        AppMiitInfo(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }
    }
}

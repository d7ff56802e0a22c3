/*
 * The common surface the app uses for a draw-video ad from any network: its view, metadata,
 * listeners for clicks, rendering and playback, and lifecycle calls.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.banner.AdInfo;

/**
 * A loaded draw-video ad, whatever network filled it.
 */
public interface UnionDrawVideoAd {
    View getDrawView();

    int getProType();

    String getTitle();

    double getVideoDuration();

    /**
     * Builds and wires the ad's view; the listener hears the render result.
     */
    void setInteractionListener(InteractionListener listener);

    /**
     * In Example, both listeners are set and the view is attached before this is called.
     */
    void render();

    void setVideoListener(VideoListener listener);

    void destroy();

    void release();

    void resume();

    /**
     * AdManager.getDrawAd drops a kept ad for which this returns false and tries the next one.
     */
    boolean isValid();

    String getCacheTime();

    void setAdInfo(AdInfo adInfo);

    /**
     * AdManager builds one AdInfo per waterfall entry and passes it to the ad at construction.
     */
    AdInfo getAdInfo();

    String getWfSort();

    String getCpm();

    String getSource();

    String getId();

    String source();

    void setCustomItemClickListener(CustomItemClickListener listener);

    interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String message, int code);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onProgressUpdate(long current, long duration);
    }

    interface CustomItemClickListener {
        void onCancel();

        void onDownload();

        void onTitleClick(int type);
    }
}

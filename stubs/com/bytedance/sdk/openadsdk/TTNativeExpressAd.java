/*
 * Stand-in for the tt ad network's SDK, which can't be had here: an express draw-video ad, which renders its own view. render()
 * answers render success with the view laid out at the screen's size; a tap on the view is a click;
 * attaching it to a window is the show and starts the video, which ends after its duration;
 * download(fileName) stands for the app's download.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandIn;

public class TTNativeExpressAd {
    public int interactionType;
    private final FrameLayout view;
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoListener;
    private TTAppDownloadListener downloadListener;

    TTNativeExpressAd(Context context) {
        view = new FrameLayout(context);
        view.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onAdClicked(v, 0);
            }
        });
        // No resume callback is passed, so onVideoAdContinuePlay, like onVideoLoad, onVideoError,
        // onProgressUpdate and onClickRetry, is never called in this stub, unlike the SDK, which
        // reports a paused video playing on.
        StandIn.play(view, StandIn.VIDEO_MS, () -> {
            if (interactionListener != null) {
                interactionListener.onAdShow(view, 0);
            }
            if (videoListener != null) {
                videoListener.onVideoAdStartPlay();
            }
        }, () -> {
            if (videoListener != null) {
                videoListener.onVideoAdComplete();
            }
        }, () -> {
            if (videoListener != null) {
                videoListener.onVideoAdPaused();
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public int getInteractionType() {
        return interactionType;
    }

    /**
     * The stand-in's video can't be interrupted by a tap, so this changes nothing.
     */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        this.videoListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void render() {
        StandIn.measure(view);
        // Rendering answers at once and always succeeds, so onRenderFail is never called in this
        // stub, unlike the SDK, which renders asynchronously and can report a failure.
        interactionListener.onRenderSuccess(view, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * The app's download runs and finishes into fileName.
     */
    public void download(String fileName) {
        downloadListener.onDownloadActive(1, 1, fileName, null);
        downloadListener.onDownloadFinished(1, fileName, null);
    }

    public void destroy() {
        interactionListener = null;
        videoListener = null;
        downloadListener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}

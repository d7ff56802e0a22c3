/*
 * Stand-in for the ks ad network's SDK, which can't be had here: a draw-video ad that renders its own view. The view is made on
 * the first getDrawView call; a tap on it is a click; attaching it to a window is the show and starts
 * the video, which ends after its duration.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandIn;

public class KsDrawAd {
    private View view;
    private AdInteractionListener listener;

    KsDrawAd() {
    }

    public View getDrawView(Context context) {
        if (view == null) {
            view = new FrameLayout(context);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            // No resume callback is passed, so onVideoPlayResume and onVideoPlayError are never
            // called in this stub, unlike the SDK, which reports a paused video playing on.
            StandIn.play(view, StandIn.VIDEO_MS, () -> {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                }
            }, () -> {
                if (listener != null) {
                    listener.onVideoPlayEnd();
                }
            }, () -> {
                if (listener != null) {
                    listener.onVideoPlayPause();
                }
            });
        }
        return view;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}

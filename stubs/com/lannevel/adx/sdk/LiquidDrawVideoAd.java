/*
 * Stand-in for the maker's adx SDK, which can't be had here: its draw-video ad, which renders its own view.
 * render() answers render success with the view laid out at the screen's size; a tap on the view is
 * a click; attaching it to a window is the show.
 */
package com.lannevel.adx.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandIn;

public class LiquidDrawVideoAd {
    public String title;
    public boolean videoStarted;
    private final String id;
    private final FrameLayout view;
    private InteractionListener listener;

    LiquidDrawVideoAd(Context context, String unitId) {
        this.id = unitId;
        this.view = new FrameLayout(context);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, 0);
            }
        });
        StandIn.play(view, StandIn.VIDEO_MS, () -> {
            if (listener != null) {
                listener.onAdShow(view, 0);
            }
        }, () -> videoStarted = false, () -> videoStarted = false);
    }

    public View getView() {
        return view;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Seconds.
     */
    public double getDuration() {
        return StandIn.VIDEO_MS / 1000.0;
    }

    /**
     * The stand-in's ad id is its unit id.
     */
    public String getId() {
        return id;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        StandIn.measure(view);
        listener.onRenderSuccess(view, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public void startVideo() {
        videoStarted = true;
    }

    public void destroy() {
        listener = null;
    }

    public interface InteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int stateCode);

        void onRenderSuccess(View view, float width, float height);
    }
}

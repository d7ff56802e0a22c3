/*
 * Holds a single countdown label reference, which stays null until a caller assigns it.
 */
package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/**
 * The scene-1 countdown label of a KS draw-video ad.
 */
public final class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;
}

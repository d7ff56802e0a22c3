/*
 * Resolves the TT draw-video layout's views once, from a root view, into final fields; unlike the
 * GDT holder it has a thumbnail image and no detail card or close view.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of the TT draw-video layout (scenes 1 to 3).
 */
public final class TTDrawVideoAdViewHolder {
    /**
     * The container and the video layout are typed ViewGroup, so children can be added to them
     * without casts.
     */
    public final ViewGroup layout_container_ad;
    public final ViewGroup video_layout;
    public final ImageView img_thumb;
    public final TextView ad_video_time;
    public final RelativeLayout adInfoContainer;
    public final View layoutTitle;
    public final TextView ad_title;
    public final TextView tv_ad_desc;
    public final View layoutAction;
    public final TextView ad_action;

    /**
     * An id missing from the given root's tree leaves its field null, so the root must be the
     * inflated TT draw-video layout.
     */
    public TTDrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        img_thumb = view.findViewById(R.id.img_thumb);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        adInfoContainer = view.findViewById(R.id.adInfoContainer);
        layoutTitle = view.findViewById(R.id.layoutTitle);
        ad_title = view.findViewById(R.id.ad_title);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        layoutAction = view.findViewById(R.id.layoutAction);
        ad_action = view.findViewById(R.id.ad_action);
    }
}

/*
 * Resolves the views of the GDT draw-video layout once, from one root view, into final fields, so
 * the ad code reads them directly instead of searching the view tree again; every field is set in
 * the constructor and never changes.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of the GDT draw-video layout: the info bar of scenes other than 0 and the detail card
 * of scene 0.
 */
public final class GDTDrawVideoAdViewHolder {
    public final ViewGroup layout_container_ad;
    public final ViewGroup video_layout;
    public final TextView ad_video_time;
    public final RelativeLayout adInfoContainer;
    public final View layoutTitle;
    public final TextView ad_title;
    public final TextView tv_ad_desc;
    public final View layoutAction;
    public final TextView ad_action;
    /**
     * Unlike the TT holder, this one also keeps the detail card and its icon, name, description,
     * action and close views.
     */
    public final View rl_ad_detail_card;
    public final ImageView iv_app_icon;
    public final TextView tv_app_name;
    public final TextView tv_app_desc;
    public final TextView tv_video_ad_action;
    public final View iv_close;

    /**
     * Each lookup searches the given root's tree. An id that the inflated layout lacks leaves that
     * field null, so a root of another layout yields a holder with null fields rather than an
     * error.
     */
    public GDTDrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        adInfoContainer = view.findViewById(R.id.adInfoContainer);
        layoutTitle = view.findViewById(R.id.layoutTitle);
        ad_title = view.findViewById(R.id.ad_title);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        layoutAction = view.findViewById(R.id.layoutAction);
        ad_action = view.findViewById(R.id.ad_action);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
        iv_close = view.findViewById(R.id.iv_close);
    }
}

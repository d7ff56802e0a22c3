/*
 * Looks up every view of the draw-video layout once, so the ad code can set text, images and
 * clicks through named fields instead of repeated id lookups.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of the generic draw-video layout.
 */
public final class DrawVideoAdViewHolder {
    public final ViewGroup layout_container_ad;
    public final ViewGroup video_layout;
    public final ImageView img_thumb;
    public final View ll_ad_detail;
    public final ImageView iv_head_icon;
    public final TextView user_nick_name;
    public final TextView tv_desc;
    public final TextView btn_video_ad_action;
    public final View rl_ad_detail_card;
    public final ImageView iv_app_icon;
    public final TextView tv_app_name;
    public final TextView tv_app_desc;
    public final TextView tv_video_ad_action;
    public final View iv_close;
    public final ProgressBar pb_ad;

    /**
     * view must be the inflated draw-video layout. An id it lacks leaves that field null, and
     * since the fields are final they never follow a later change of content.
     */
    public DrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        img_thumb = view.findViewById(R.id.img_thumb);
        ll_ad_detail = view.findViewById(R.id.ll_ad_detail);
        iv_head_icon = view.findViewById(R.id.iv_head_icon);
        user_nick_name = view.findViewById(R.id.user_nick_name);
        tv_desc = view.findViewById(R.id.tv_desc);
        // Example finds this same id to simulate a tap on the action button.
        btn_video_ad_action = view.findViewById(R.id.btn_video_ad_action);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
        iv_close = view.findViewById(R.id.iv_close);
        pb_ad = view.findViewById(R.id.pb_ad);
    }
}

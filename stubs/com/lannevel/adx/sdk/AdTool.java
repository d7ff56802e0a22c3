/*
 * Stand-in for the maker's adx SDK, which can't be had here: its entry point, started with the setting JSON.
 */
package com.lannevel.adx.sdk;

import android.content.Context;

import com.google.gson.Gson;
import com.lannevel.adx.sdk.entity.AdSetting;

public final class AdTool {
    private static final AdTool adTool = new AdTool();
    private Context context;
    private AdxManager adxManager;

    public static AdTool getAdTool() {
        return adTool;
    }

    public void init(Context context, String setting) {
        this.context = context;
        this.adxManager = new AdxManager(context, new Gson().fromJson(setting, AdSetting.class).data);
    }

    public Context getContext() {
        return context;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}

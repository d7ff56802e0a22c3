/*
 * Holds the one SDK-wide instance. It keeps the application context for later loads and installs,
 * registers the activity tracker and passes the setting on to the adx SDK, through which each
 * network's app id is looked up.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * Root of the union SDK: keeps the application context, tracks the current activity and starts
 * the adx SDK, whose config holds the app id of each network.
 */
public final class AdUnionTool {
    private static final AdUnionTool adTool = new AdUnionTool();
    private Context context;

    public static AdUnionTool getAdTool() {
        return adTool;
    }

    /**
     * setting is the adx config JSON: app ids, slots with their unit ids and waterfalls, the
     * full-screen backup list and the report address.
     */
    public void init(Application application, String setting) {
        // getContext returns null until init has run.
        this.context = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
        AdTool.getAdTool().init(this.context, setting);
    }

    public Context getContext() {
        return context;
    }

    /**
     * With Example's setting, "tt" gives "tt-app".
     */
    public String getAppId(String network) {
        return AdTool.getAdTool().getAdxManager().getAppId(network);
    }
}

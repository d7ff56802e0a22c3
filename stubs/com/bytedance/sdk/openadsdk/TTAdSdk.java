/*
 * Stand-in for the tt ad network's SDK, which can't be had here: its loads. Each answers through its callback on the main looper, an
 * error for an empty unit id, else an ad.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.StandIn;

public final class TTAdSdk {
    private TTAdSdk() {
    }

    public static void loadSplash(String appId, String unitId, long timeout, StandIn.Callback<StandIn.Ad> callback) {
        StandIn.answer(unitId, new StandIn.Ad("tt", unitId), callback);
    }

    public static void loadFullScreen(String appId, String unitId, StandIn.Callback<StandIn.Ad> callback) {
        StandIn.answer(unitId, new StandIn.Ad("tt", unitId), callback);
    }

    public static void loadDrawFeedAd(Context context, String appId, String unitId,
            StandIn.Callback<TTDrawFeedAd> callback) {
        StandIn.answer(unitId, new TTDrawFeedAd(context), callback);
    }

    public static void loadExpressDrawAd(Context context, String appId, String unitId,
            StandIn.Callback<TTNativeExpressAd> callback) {
        StandIn.answer(unitId, new TTNativeExpressAd(context), callback);
    }
}

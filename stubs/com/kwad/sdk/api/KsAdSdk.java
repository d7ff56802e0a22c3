/*
 * Stand-in for the ks ad network's SDK, which can't be had here: its loads. Each answers through its callback on the main looper, an
 * error for an empty unit id, else an ad.
 */
package com.kwad.sdk.api;

import standin.StandIn;

public final class KsAdSdk {
    private KsAdSdk() {
    }

    public static void loadSplash(String appId, String unitId, StandIn.Callback<StandIn.Ad> callback) {
        StandIn.answer(unitId, new StandIn.Ad("ks", unitId), callback);
    }

    public static void loadFullScreen(String appId, String unitId, StandIn.Callback<StandIn.Ad> callback) {
        StandIn.answer(unitId, new StandIn.Ad("ks", unitId), callback);
    }

    public static void loadDrawAd(String appId, String unitId, StandIn.Callback<KsDrawAd> callback) {
        StandIn.answer(unitId, new KsDrawAd(), callback);
    }
}

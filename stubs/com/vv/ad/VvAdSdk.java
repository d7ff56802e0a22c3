/*
 * Stand-in for the vv ad network's SDK, which can't be had here: a load answers through its
 * callback on the main looper, an error for an empty unit id, else an ad.
 */
package com.vv.ad;

import standin.StandIn;

public final class VvAdSdk {
    private VvAdSdk() {
    }

    public static void loadSplash(String appId, String unitId, long timeout, StandIn.Callback<StandIn.Ad> callback) {
        StandIn.answer(unitId, new StandIn.Ad("vv", unitId), callback);
    }

    public static void loadFullScreen(String appId, String unitId, StandIn.Callback<StandIn.Ad> callback) {
        StandIn.answer(unitId, new StandIn.Ad("vv", unitId), callback);
    }
}

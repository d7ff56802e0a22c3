/*
 * Stand-in for the noah ad network's SDK, which can't be had here: a load answers through its
 * callback on the main looper, an error for an empty unit id, else an ad.
 */
package com.noah.ad;

import standin.StandIn;

public final class NoahAdSdk {
    private NoahAdSdk() {
    }

    public static void loadSplash(String appId, String unitId, long timeout, StandIn.Callback<StandIn.Ad> callback) {
        StandIn.answer(unitId, new StandIn.Ad("noah", unitId), callback);
    }
}

/*
 * Stand-in for the gdt ad network's SDK, which can't be had here: its loads. Each answers through its callback on the main looper, an
 * error for an empty unit id, else an ad.
 */
package com.qq.e.ads;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import standin.StandIn;

public final class GdtAdSdk {
    private GdtAdSdk() {
    }

    public static void loadSplash(String appId, String unitId, long timeout, StandIn.Callback<StandIn.Ad> callback) {
        StandIn.answer(unitId, new StandIn.Ad("gdt", unitId), callback);
    }

    public static void loadFullScreen(String appId, String unitId, StandIn.Callback<StandIn.Ad> callback) {
        StandIn.answer(unitId, new StandIn.Ad("gdt", unitId), callback);
    }

    public static void loadDrawAd(String appId, String unitId, StandIn.Callback<NativeUnifiedADData> callback) {
        StandIn.answer(unitId, new NativeUnifiedADData(), callback);
    }
}

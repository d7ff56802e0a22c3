/*
 * Starts gdt loads with the app id and unit id already written on the slot, wrapping the answer in
 * the shared callbacks tagged "gdt".
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.RewardVideoRequest;
import com.lannevel.union.sdk.chain.AdChainListener;
import com.qq.e.ads.GdtAdSdk;

/**
 * Loads splash and full-screen ads from gdt.
 */
public final class GdtAdLoader {
    private GdtAdLoader() {
    }

    /**
     * timeout is passed to the network as given; with a null chain any failure goes straight to
     * listener.
     */
    public static void load(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdChainListener chain,
            String posId, long timeout, boolean cacheEnabled) {
        GdtAdSdk.loadSplash(slot.getAppId(), slot.getUnitId(), timeout,
                LoadCallbacks.splash("gdt", listener, chain, posId));
    }

    /**
     * Answers go through request.chain, which must be set before gdt replies.
     */
    public static void loadFullScreen(UnionAdSlot slot, RewardVideoRequest request) {
        GdtAdSdk.loadFullScreen(slot.getAppId(), slot.getUnitId(), LoadCallbacks.fullScreen("gdt", request));
    }
}

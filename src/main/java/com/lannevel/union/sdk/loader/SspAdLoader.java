/*
 * Starts ssp splash and full-screen loads from the slot's app id and unit id, through the
 * callbacks tagged "ssp".
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.RewardVideoRequest;
import com.lannevel.union.sdk.chain.AdChainListener;
import com.ssp.ad.SspAdSdk;

/**
 * Loads splash and full-screen ads from ssp.
 */
public final class SspAdLoader {
    private SspAdLoader() {
    }

    /**
     * timeout is handed on unchanged; a null chain sends any failure straight to listener.
     */
    public static void load(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdChainListener chain,
            String posId, long timeout, boolean cacheEnabled) {
        SspAdSdk.loadSplash(slot.getAppId(), slot.getUnitId(), timeout,
                LoadCallbacks.splash("ssp", listener, chain, posId));
    }

    /**
     * Needs request.chain to be set before ssp answers, since the callback reads it unchecked.
     */
    public static void loadFullScreen(UnionAdSlot slot, RewardVideoRequest request) {
        SspAdSdk.loadFullScreen(slot.getAppId(), slot.getUnitId(), LoadCallbacks.fullScreen("ssp", request));
    }
}

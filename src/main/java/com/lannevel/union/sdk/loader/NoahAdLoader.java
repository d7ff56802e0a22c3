/*
 * Starts noah splash loads only; this class has no full-screen method.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.chain.AdChainListener;
import com.noah.ad.NoahAdSdk;

/**
 * Loads splash ads from noah.
 */
public final class NoahAdLoader {
    private NoahAdLoader() {
    }

    /**
     * Failures go back through LoadCallbacks.splash with posId and the key "noah"; a null chain
     * sends them to listener.
     */
    public static void load(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdChainListener chain,
            String posId, long timeout, boolean cacheEnabled) {
        NoahAdSdk.loadSplash(slot.getAppId(), slot.getUnitId(), timeout,
                LoadCallbacks.splash("noah", listener, chain, posId));
    }
}

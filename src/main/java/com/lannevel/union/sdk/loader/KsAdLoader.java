/*
 * Starts ks loads from the slot's app id and unit id, passing the answers to the shared callbacks
 * tagged "ks".
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.RewardVideoRequest;
import com.lannevel.union.sdk.chain.AdChainListener;
import com.kwad.sdk.api.KsAdSdk;

/**
 * Loads splash and full-screen ads from ks, which takes no timeout.
 */
public final class KsAdLoader {
    private KsAdLoader() {
    }

    /**
     * Unlike the other splash loaders, there is no timeout to pass on; a null chain sends failures
     * straight to listener.
     */
    public static void load(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdChainListener chain,
            String posId, boolean cacheEnabled) {
        KsAdSdk.loadSplash(slot.getAppId(), slot.getUnitId(),
                LoadCallbacks.splash("ks", listener, chain, posId));
    }

    /**
     * Answers reach request.chain, which must be set before the network replies.
     */
    public static void loadFullScreen(UnionAdSlot slot, RewardVideoRequest request) {
        KsAdSdk.loadFullScreen(slot.getAppId(), slot.getUnitId(), LoadCallbacks.fullScreen("ks", request));
    }
}

/*
 * Starts vv splash and full-screen loads from the slot's app id and unit id, tagging answers "vv"
 * through the shared callbacks.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.RewardVideoRequest;
import com.lannevel.union.sdk.chain.AdChainListener;
import com.vv.ad.VvAdSdk;

/**
 * Loads splash and full-screen ads from vv.
 */
public final class VvAdLoader {
    private VvAdLoader() {
    }

    /**
     * timeout goes to the network unchanged; a null chain sends failures straight to listener.
     */
    public static void load(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdChainListener chain,
            String posId, long timeout, boolean cacheEnabled) {
        VvAdSdk.loadSplash(slot.getAppId(), slot.getUnitId(), timeout,
                LoadCallbacks.splash("vv", listener, chain, posId));
    }

    /**
     * Needs request.chain set before vv replies, since the callback reads it unchecked.
     */
    public static void loadFullScreen(UnionAdSlot slot, RewardVideoRequest request) {
        VvAdSdk.loadFullScreen(slot.getAppId(), slot.getUnitId(), LoadCallbacks.fullScreen("vv", request));
    }
}

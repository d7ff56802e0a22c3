/*
 * Starts tt splash and full-screen loads from the slot's app id and unit id, tagging answers "tt"
 * through the shared callbacks.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.RewardVideoRequest;
import com.lannevel.union.sdk.chain.AdChainListener;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Loads splash and full-screen ads from tt.
 */
public final class TtAdLoader {
    private TtAdLoader() {
    }

    /**
     * timeout is passed on as given; a null chain sends failures straight to listener.
     */
    public static void load(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdChainListener chain,
            String posId, long timeout, boolean cacheEnabled) {
        TTAdSdk.loadSplash(slot.getAppId(), slot.getUnitId(), timeout,
                LoadCallbacks.splash("tt", listener, chain, posId));
    }

    /**
     * request.chain must be set before tt answers, since the callback reads it unchecked.
     */
    public static void loadFullScreen(UnionAdSlot slot, RewardVideoRequest request) {
        TTAdSdk.loadFullScreen(slot.getAppId(), slot.getUnitId(), LoadCallbacks.fullScreen("tt", request));
    }
}

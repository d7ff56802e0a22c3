/*
 * Builds the callback objects every loader hands to its network, so answers are routed the same
 * way whichever network gives them. Splash fills go straight to the app's listener, while
 * full-screen fills go to the chain, and both tag the wrapped ad with the network key the loader
 * passed.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.RewardVideoRequest;
import com.lannevel.union.sdk.banner.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.banner.UnionSplashAdImpl;
import com.lannevel.union.sdk.chain.AdChainListener;

import standin.StandIn;

/**
 * Where a network's answer goes, the same for every loader.
 */
final class LoadCallbacks {
    private LoadCallbacks() {
    }

    /**
     * A fill reaches the listener. A failure goes back to the chain while it has entries left,
     * else (and without a chain) to the listener.
     */
    static <T> StandIn.Callback<T> splash(final String network, final UnionSplashAd.UnionSplashAdListener listener,
            final AdChainListener chain, final String posId) {
        return new StandIn.Callback<T>() {
            @Override
            public void onLoad(T ad) {
                listener.onSplashAdLoad(new UnionSplashAdImpl(network, ad));
            }

            @Override
            public void onError(int code, String message) {
                if (chain != null && !chain.isExhausted()) {
                    // Passes back the posId of this load; the app's listener hears nothing of this
                    // failure.
                    chain.onSourceFailed(posId);
                } else {
                    // Reached when the chain has no entries left or there is none, so the app
                    // hears only the last failure.
                    listener.onError(code, message);
                }
            }
        };
    }

    /**
     * A fill goes to the request's chain. A failure goes to its onError, and on to onSourceFailed
     * while that error is not final.
     */
    static <T> StandIn.Callback<T> fullScreen(final String network, final RewardVideoRequest request) {
        return new StandIn.Callback<T>() {
            @Override
            public void onLoad(T ad) {
                request.chain.onLoad(new UnionRewardVideoAdImpl(network, ad));
            }

            @Override
            public void onError(int code, String message) {
                // A true result ends the chain here; false, e.g. for gdt in "gdt,ks", goes on with
                // onSourceFailed("gdt").
                if (!request.chain.onError(code, message)) {
                    // Passes the network key, where the splash path passes posId.
                    request.chain.onSourceFailed(network);
                }
            }
        };
    }
}

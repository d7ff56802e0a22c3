/*
 * A splash ad as handed to the app; its listener hears either the fill or the single error that
 * ends the load.
 */
package com.lannevel.union.sdk;

/**
 * A loaded splash ad.
 */
public interface UnionSplashAd {
    /**
     * The network that filled the ad, e.g. "gdt".
     */
    String getSource();

    interface UnionSplashAdListener {
        void onSplashAdLoad(UnionSplashAd ad);

        void onError(int code, String message);
    }
}

/*
 * Pairs the network key with that network's raw ad object; only the key is exposed.
 */
package com.lannevel.union.sdk.banner;

import com.lannevel.union.sdk.UnionRewardVideoAd;

/**
 * A full-screen video ad of one network.
 */
public final class UnionRewardVideoAdImpl implements UnionRewardVideoAd {
    private final String source;
    /**
     * Kept as Object, so any network's ad type fits.
     */
    private final Object ad;

    public UnionRewardVideoAdImpl(String source, Object ad) {
        this.source = source;
        this.ad = ad;
    }

    @Override
    public String getSource() {
        return source;
    }
}

/*
 * Pairs the network key the loader gave, such as "gdt", with the raw splash ad; only the key is
 * read back.
 */
package com.lannevel.union.sdk.banner;

import com.lannevel.union.sdk.UnionSplashAd;

/**
 * A splash ad of one network.
 */
public final class UnionSplashAdImpl implements UnionSplashAd {
    private final String source;
    private final Object ad;

    public UnionSplashAdImpl(String source, Object ad) {
        this.source = source;
        this.ad = ad;
    }

    @Override
    public String getSource() {
        return source;
    }
}

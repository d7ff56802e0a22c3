package com.lannevel.union.sdk;

/**
 * A loaded full-screen video ad.
 */
public interface UnionRewardVideoAd {
    /**
     * The network that filled the ad, e.g. "ks".
     */
    String getSource();
}

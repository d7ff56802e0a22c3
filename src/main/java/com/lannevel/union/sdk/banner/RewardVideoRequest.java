/*
 * Mutable fields shared between the app, the chain and the loaders; the loaders read chain without
 * a null check, so it must be set before a load is started.
 */
package com.lannevel.union.sdk.banner;

import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.chain.AdChainListener;

/**
 * One full-screen video request: the app's listeners, the chain its loaders report to and the
 * network that failed last.
 */
public final class RewardVideoRequest {
    public ErrorListener errorListener;
    public LoadListener loadListener;
    /**
     * Written outside this class.
     */
    public String lastSource;
    public AdChainListener chain;

    public RewardVideoRequest(LoadListener loadListener, ErrorListener errorListener) {
        this.loadListener = loadListener;
        this.errorListener = errorListener;
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface LoadListener {
        void onLoad(UnionRewardVideoAd ad);
    }
}

/*
 * The contract between a chain and the loaders it drives: the chain picks which source loads next
 * and when to give up.
 */
package com.lannevel.union.sdk.chain;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * A fall-through chain of ad sources. The loaders report to it: a fill to onLoad, a failure to
 * onSourceFailed (splash) or to onError and, while that returns false, onSourceFailed
 * (full screen).
 */
public interface AdChainListener {
    void onStart();

    void tryNext(String posId);

    void onLoad(Object ad);

    void onSourceFailed(String posId);

    void loadSource(String sourceKey, String posId);

    void onLoadAds(List<String> timeoutList, UnionRewardVideoAd ad);

    /**
     * Returns true when the error is final.
     */
    boolean onError(int code, String message);

    /**
     * LoadCallbacks.splash checks this before handing a failure back to the chain.
     */
    boolean isExhausted();
}

/*
 * Runs the fallback sequence for a full-screen reward video request. The constructor fetches an
 * ordered list of backup source keys and registers this object on the request. tryNext and
 * onSourceFailed each remove the head of that list and hand it to dispatchSource, which runs the
 * matching loader on the main thread. onError and isExhausted use the same test to decide whether
 * any backup remains. When none does, the error goes to the request's errorListener.
 */
package com.lannevel.union.sdk.chain;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.RewardVideoRequest;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;
import com.lannevel.union.sdk.loader.VvAdLoader;

import java.util.List;

public final class RewardVideoChain implements AdChainListener {
    UnionAdSlot slot;
    RewardVideoRequest request;
    /**
     * Ordered backup source keys such as "__sdk__gdt". Entries are removed from the front as they
     * are tried, so every key is dispatched at most once.
     */
    private List<String> pendingSources;
    /**
     * Counts backups dispatched by tryNext and onSourceFailed.
     */
    private int attempts = 0;
    private Handler handler;

    public RewardVideoChain(UnionAdSlot slot, RewardVideoRequest request, String include) {
        this.slot = slot;
        this.request = request;
        // Links the request back to this chain, so the chain has to be created before the request
        // starts loading.
        request.chain = this;
        // The include argument is passed straight to the ADX manager, which builds the full-screen
        // backup list.
        this.pendingSources = AdTool.getAdTool().getAdxManager().getFullScreenBackupSdkList(include);
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Fills in the slot's unit id, and for gdt, ks and vv its app id, for the chosen network. It
     * then starts that network's full-screen load, which reports back through the request.
     */
    private void dispatchSource(final String sourceKey) {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        // Posts to the main looper, so the slot is changed and the loader is started on the UI
        // thread even when the caller runs on another thread.
        this.handler.post(new Runnable() {
            public final void run() {
                if ("__sdk__tt".equals(sourceKey)) {
                    slot.setUnitId(AdTool.getAdTool().getAdxManager()
                            .getAdUnitId(slot.getSlotId(), "tt", "fs"));
                    TtAdLoader.loadFullScreen(slot, request);
                } else if ("__sdk__gdt".equals(sourceKey)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager()
                            .getAdUnitId(slot.getSlotId(), "gdt", "fs"));
                    GdtAdLoader.loadFullScreen(slot, request);
                } else if ("__sdk__ssp".equals(sourceKey)) {
                    slot.setUnitId(AdTool.getAdTool().getAdxManager()
                            .getAdUnitId(slot.getSlotId(), "ssp", "fs"));
                    SspAdLoader.loadFullScreen(slot, request);
                } else if ("__sdk__ks".equals(sourceKey)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager()
                            .getAdUnitId(slot.getSlotId(), "ks", "fs"));
                    KsAdLoader.loadFullScreen(slot, request);
                } else if ("__sdk__vv".equals(sourceKey)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager()
                            .getAdUnitId(slot.getSlotId(), "vv", "fs"));
                    VvAdLoader.loadFullScreen(slot, request);
                } else {
                    // Any unrecognised key is loaded as tt, so a bad config entry still produces a
                    // request.
                    slot.setUnitId(AdTool.getAdTool().getAdxManager()
                            .getAdUnitId(slot.getSlotId(), "tt", "fs"));
                    TtAdLoader.loadFullScreen(slot, request);
                }
            }
        });
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void tryNext(String posId) {
        // The same test as isExhausted. With no backups left it does nothing, and no error is
        // reported here.
        if (this.slot == null || this.request.errorListener == null
                || this.pendingSources == null || this.pendingSources.size() == 0) {
            return;
        }
        String nextSource = this.pendingSources.get(0);
        this.pendingSources.remove(0);
        this.attempts++;
        Log.d("UAD_LOG", "激励视频广告位 " + this.slot.getSlotId() + " 用 " + nextSource + " 补余");
        // Each backup attempt asks for exactly one ad.
        this.slot.setAdCount(1);
        dispatchSource(nextSource);
    }

    @Override
    public final void loadSource(String sourceKey, String posId) {
    }

    @Override
    public final void onLoad(Object ad) {
        // A missing request or loadListener drops the ad without notice. Otherwise the ad is cast
        // to UnionRewardVideoAd, so callers must pass that type.
        if (this.request == null || this.request.loadListener == null) {
            return;
        }
        this.request.loadListener.onLoad((UnionRewardVideoAd) ad);
    }

    @Override
    public final void onLoadAds(List<String> emptySources, UnionRewardVideoAd ad) {
    }

    @Override
    public final boolean onError(int code, String message) {
        // Reports the error to the caller only when no backup remains and returns true. Otherwise
        // it returns false, which leaves the next step to onSourceFailed or tryNext.
        if (this.slot == null || this.request.errorListener == null
                || this.pendingSources == null || this.pendingSources.size() == 0) {
            if (this.request.errorListener != null) {
                this.request.errorListener.onError(code, message);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onSourceFailed(String sourceKey) {
        if (this.request == null || this.slot == null || this.request.errorListener == null) {
            return;
        }
        // An empty list means there is nothing left to retry. The final error is reported through
        // onError.
        if (this.pendingSources == null || this.pendingSources.size() == 0) {
            return;
        }
        Log.d("UAD_LOG", "config补余列表长度： " + this.pendingSources.size());
        String id = this.pendingSources.get(0);
        this.pendingSources.remove(0);
        // Skip the backup entry if it is the same SDK that just failed
        if (("__sdk__gdt".equalsIgnoreCase(id) && "gdt".equals(sourceKey)
                && this.pendingSources.size() > 0)
                || ("__sdk__tt".equalsIgnoreCase(id) && "tt".equals(sourceKey)
                && this.pendingSources.size() > 0)) {
            // For example, with pending ["__sdk__gdt","__sdk__ks"] after "gdt" fails, gdt is
            // dropped and ks is loaded. If gdt were the only entry, it would be retried, because
            // the skip requires another entry to remain.
            id = this.pendingSources.get(0);
            this.pendingSources.remove(0);
        }
        this.attempts++;
        Log.d("UAD_LOG", "激励视频广告位 " + this.slot.getSlotId() + " 用 " + id + " 补余");
        this.slot.setAdCount(1);
        // Records which network failed last, before the backup is dispatched.
        this.request.lastSource = sourceKey;
        dispatchSource(id);
    }

    @Override
    public final boolean isExhausted() {
        // True when a required reference is missing or the backup list is empty. tryNext and
        // onSourceFailed then do nothing.
        return this.slot == null || this.request.errorListener == null
                || this.pendingSources == null || this.pendingSources.size() == 0;
    }
}

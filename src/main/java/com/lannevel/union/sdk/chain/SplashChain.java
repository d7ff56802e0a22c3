/*
 * Drives splash ad loading through a server-configured waterfall of source entries. Each call to
 * onSourceFailed takes the first remaining entry and copies its unit id, position, valid time and
 * cpm into the shared slot. It then removes the entry and starts that network's splash loader on
 * the main thread, passing this chain so later failures can step on. loadSource instead loads a
 * single backup SDK directly, with no chain attached. isExhausted reports when the waterfall list
 * is empty.
 */
package com.lannevel.union.sdk.chain;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.loader.TtAdLoader;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.NoahAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.loader.VvAdLoader;

import java.util.List;

public final class SplashChain implements AdChainListener {
    UnionAdSlot slot;
    UnionSplashAd.UnionSplashAdListener listener;
    boolean cacheEnabled;
    long timeout;
    /**
     * Remaining waterfall entries in request order. The head is consumed by each call to
     * onSourceFailed.
     */
    private List<AdSetting.Data.As.Wf.So> adList;
    private Handler handler;

    public SplashChain(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> list,
            UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        this.slot = slot;
        this.listener = listener;
        this.adList = list;
        // Always true here. It is forwarded to every loader call.
        this.cacheEnabled = true;
        this.timeout = timeout;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void tryNext(String posId) {
    }

    @Override
    public final void onLoad(Object ad) {
    }

    @Override
    public final void onSourceFailed(String posId) {
        // Without a slot or a listener there is no one to deliver to, so the waterfall stops
        // silently.
        if (this.slot == null || this.listener == null) {
            return;
        }
        if (this.adList == null || this.adList.size() == 0) {
            return;
        }
        BLogger.d("UAD_LOG",
                "开屏瀑布流串行请求列表长度： " + this.adList.size());
        // Take the next waterfall entry and load it on the main thread
        final String id = this.adList.get(0).getId();
        final String unitId = this.adList.get(0).getSi();
        BLogger.d("UAD_LOG",
                "瀑布流开屏广告位 " + this.slot.getSlotId() + " 用 " + id + " 补余 unitId=" + unitId);
        this.slot.setAdCount(1);
        // The waterfall position is stored on the slot as a string, and the switch flag is set to
        // "1" for every waterfall load.
        this.slot.setWf_sort("" + this.adList.get(0).getPos());
        this.slot.setWf_switch("1");
        this.slot.setValid_time(this.adList.get(0).getVt());
        this.slot.setCpm(this.adList.get(0).getCpm());
        // The head is removed before the load is posted. That is why id and unitId were copied
        // into final locals rather than read from the list inside run().
        this.adList.remove(0);
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // The unit id comes from the entry's si field, not from the ADX manager.
                slot.setUnitId(unitId);
                if ("gdt".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    GdtAdLoader.load(slot, listener, SplashChain.this, posId, timeout, cacheEnabled);
                } else if ("tt".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    TtAdLoader.load(slot, listener, SplashChain.this, posId, timeout, cacheEnabled);
                } else if ("vv".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
                    VvAdLoader.load(slot, listener, SplashChain.this, posId, timeout, cacheEnabled);
                } else if ("ks".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    // The ks loader takes no timeout argument.
                    KsAdLoader.load(slot, listener, SplashChain.this, posId, cacheEnabled);
                } else if ("noah".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    NoahAdLoader.load(slot, listener, SplashChain.this, posId, timeout, cacheEnabled);
                } else if ("ssp".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    SspAdLoader.load(slot, listener, SplashChain.this, posId, timeout, cacheEnabled);
                }
            }
        });
    }

    @Override
    public final void loadSource(String sourceKey, String posId) {
        // A one-shot load of a backup SDK keyed like "__sdk__gdt". Unit ids come from the ADX
        // manager by slot id and network.
        if (this.slot == null || this.listener == null) {
            return;
        }
        BLogger.d("UAD_LOG",
                "开屏广告位 " + this.slot.getSlotId() + " 用 " + sourceKey + " 补余");
        this.slot.setAdCount(1);
        if ("__sdk__gdt".equals(sourceKey)) {
            this.slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            this.slot.setUnitId(AdTool.getAdTool().getAdxManager()
                    .getAdUnitId(this.slot.getSlotId(), "gdt"));
            // Passes null as the chain. This differs from the waterfall path, which passes this.
            GdtAdLoader.load(this.slot, this.listener, null, posId, this.timeout, this.cacheEnabled);
        } else if ("__sdk__ks".equals(sourceKey)) {
            this.slot.setUnitId(AdTool.getAdTool().getAdxManager()
                    .getAdUnitId(this.slot.getSlotId(), "ks"));
            KsAdLoader.load(this.slot, this.listener, null, posId, this.cacheEnabled);
        } else if ("__sdk__vv".equals(sourceKey)) {
            this.slot.setUnitId(AdTool.getAdTool().getAdxManager()
                    .getAdUnitId(this.slot.getSlotId(), "vv"));
            VvAdLoader.load(this.slot, this.listener, null, posId, this.timeout, this.cacheEnabled);
        } else {
            // Unknown keys, including null, fall through to tt.
            this.slot.setUnitId(AdTool.getAdTool().getAdxManager()
                    .getAdUnitId(this.slot.getSlotId(), "tt"));
            TtAdLoader.load(this.slot, this.listener, null, posId, this.timeout, this.cacheEnabled);
        }
    }

    @Override
    public final void onLoadAds(List<String> timeoutList, UnionRewardVideoAd ad) {
    }

    @Override
    public final boolean onError(int code, String message) {
        // Always returns false. Splash errors are never forwarded to the listener from here.
        return false;
    }

    @Override
    public final boolean isExhausted() {
        // Unlike RewardVideoChain, this checks the listener rather than an error listener, along
        // with the waterfall list.
        return this.slot == null || this.listener == null
                || this.adList == null || this.adList.size() == 0;
    }
}

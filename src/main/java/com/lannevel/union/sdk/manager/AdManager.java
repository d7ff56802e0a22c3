/*
 * Keeps one list of loaded draw-video ads per slot id and fills it by walking the slot's
 * waterfall. loadDrawAd takes the head entry, copies it into a fresh AdInfo and asks that network
 * for a draw ad; a Fill callback then either wraps and stores the result or recurses to the next
 * entry. One fill ends the walk, so each preload adds at most one ad. init must have run so that
 * the context and app ids exist.
 */
package com.lannevel.union.sdk.manager;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.kwad.sdk.api.KsAdSdk;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.DrawVideoAdImpl;
import com.qq.e.ads.GdtAdSdk;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandIn;

/**
 * Loads draw-video ads through each slot's waterfall and keeps them for the slot until the app
 * takes them.
 */
public final class AdManager {
    private static final AdManager instance = new AdManager();
    /**
     * Maps slot id to ads in load order; Fill.onLoad writes it and getDrawAd consumes it.
     */
    private final Map<String, List<UnionDrawVideoAd>> drawAds = new HashMap<>();

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Loads one draw ad for the slot from its waterfall entries in pos order, going on to the next
     * entry when one fails, and keeps it for the slot.
     */
    public void preloadDrawAdWf(UnionAdSlot slot) {
        // The waterfall list is consumed: each attempt removes its entry from it.
        loadDrawAd(slot, AdTool.getAdTool().getAdxManager().getWaterfall(slot.getSlotId()));
    }

    /**
     * The first kept ad of the slot that is still valid, or null; expired ones are dropped.
     */
    public UnionDrawVideoAd getDrawAd(String slotId) {
        List<UnionDrawVideoAd> ads = drawAds.get(slotId);
        while (ads != null && !ads.isEmpty()) {
            // The ad is removed before the check, so an invalid one is dropped for good; [expired,
            // valid] returns the valid ad and leaves the list empty.
            UnionDrawVideoAd ad = ads.remove(0);
            if (ad.isValid()) {
                return ad;
            }
        }
        return null;
    }

    private void loadDrawAd(final UnionAdSlot slot, final List<AdSetting.Data.As.Wf.So> list) {
        // No callback reaches the app when every entry has failed; the slot simply gets no new ad.
        if (list.isEmpty()) {
            BLogger.d("UAD_LOG", "Draw waterfall of " + slot.getSlotId() + " is used up");
            return;
        }
        // Entries are tried in the list's order, head first.
        AdSetting.Data.As.Wf.So entry = list.remove(0);
        // A fresh AdInfo for each entry, captured by that entry's wrap.
        final AdInfo adInfo = new AdInfo();
        adInfo.source = entry.getId();
        adInfo.unitId = entry.getSi();
        adInfo.cpm = entry.getCpm();
        adInfo.wfSort = "" + entry.getPos();
        adInfo.validDuration = entry.getVt();
        Context context = AdUnionTool.getAdTool().getContext();
        // The app id is found by network key, e.g. "tt" gives "tt-app" with Example's setting.
        String appId = AdUnionTool.getAdTool().getAppId(entry.getId());
        // Only tt, ks, gdt and adx are handled; an entry with any other id starts no load and no
        // callback, so the entries after it are not tried.
        if ("tt".equals(entry.getId())) {
            TTAdSdk.loadDrawFeedAd(context, appId, entry.getSi(), new Fill<TTDrawFeedAd>(slot, list) {
                @Override
                UnionDrawVideoAd wrap(TTDrawFeedAd ad) {
                    adInfo.title = ad.getTitle();
                    adInfo.proType = ad.getInteractionType();
                    // Scaled by 1000 into the milliseconds AdInfo expects, e.g. 15 becomes
                    // 15000.0; the gdt branch copies its value unscaled.
                    adInfo.videoDuration = ad.getVideoDuration() * 1000;
                    return new DrawVideoAdImpl(ad, adInfo, slot);
                }
            });
        } else if ("ks".equals(entry.getId())) {
            KsAdSdk.loadDrawAd(appId, entry.getSi(), new Fill<KsDrawAd>(slot, list) {
                @Override
                UnionDrawVideoAd wrap(KsDrawAd ad) {
                    // ks and gdt ads also get the slot's scene; tt and adx ads do not.
                    return new DrawVideoAdImpl(ad, adInfo, slot.getScene(), slot);
                }
            });
        } else if ("gdt".equals(entry.getId())) {
            GdtAdSdk.loadDrawAd(appId, entry.getSi(), new Fill<NativeUnifiedADData>(slot, list) {
                @Override
                UnionDrawVideoAd wrap(NativeUnifiedADData ad) {
                    adInfo.title = ad.getTitle();
                    adInfo.videoDuration = ad.getVideoDuration();
                    // appName stays null when the ad carries no app info.
                    if (ad.getAppMiitInfo() != null) {
                        adInfo.appName = ad.getAppMiitInfo().getAppName();
                    }
                    return new DrawVideoAdImpl(ad, adInfo, slot.getScene(), slot);
                }
            });
        } else if ("adx".equals(entry.getId())) {
            // adx needs only the unit id; no app id is passed.
            AdTool.getAdTool().getAdxManager().loadDrawVideoAd(entry.getSi(), new Fill<LiquidDrawVideoAd>(slot, list) {
                @Override
                UnionDrawVideoAd wrap(LiquidDrawVideoAd ad) {
                    return new DrawVideoAdImpl(ad, adInfo, slot);
                }
            });
        }
    }

    /**
     * Keeps the wrapped fill for the slot, or loads the next entry when the network fails.
     */
    private abstract class Fill<T> implements StandIn.Callback<T> {
        private final UnionAdSlot slot;
        /**
         * The same list loadDrawAd removed this entry from, now holding only the later entries.
         */
        private final List<AdSetting.Data.As.Wf.So> rest;

        Fill(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> rest) {
            this.slot = slot;
            this.rest = rest;
        }

        /**
         * Fills the captured AdInfo from the network's ad and builds the DrawVideoAdImpl.
         */
        abstract UnionDrawVideoAd wrap(T ad);

        @Override
        public void onLoad(T ad) {
            List<UnionDrawVideoAd> ads = drawAds.get(slot.getSlotId());
            if (ads == null) {
                ads = new ArrayList<>();
                drawAds.put(slot.getSlotId(), ads);
            }
            // Appended at the end, so getDrawAd returns the oldest kept ad first; the slot's list
            // is created on the first fill.
            ads.add(wrap(ad));
        }

        @Override
        public void onError(int code, String message) {
            BLogger.d("UAD_LOG", "Draw ad of " + slot.getSlotId() + " failed: " + code + " " + message);
            // Moves on to the next entry; the walk ends at the first fill or when the list is
            // empty.
            loadDrawAd(slot, rest);
        }
    }
}

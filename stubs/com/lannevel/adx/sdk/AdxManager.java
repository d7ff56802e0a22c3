/*
 * Stand-in for the maker's adx SDK, which can't be had here: its manager, which answers from the setting and loads
 * the adx draw ad (on the main looper: an error for an empty unit id, else an ad).
 */
package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import standin.StandIn;

public final class AdxManager {
    private final Context context;
    private final AdSetting.Data data;

    AdxManager(Context context, AdSetting.Data data) {
        this.context = context;
        this.data = data;
    }

    private AdSetting.Data.As slot(String slotId) {
        for (AdSetting.Data.As as : data.as) {
            if (as.id.equals(slotId)) {
                return as;
            }
        }
        throw new IllegalArgumentException("no slot " + slotId + " in the setting");
    }

    public String getAppId(String network) {
        return data.apps.get(network);
    }

    public String getAdUnitId(String slotId, String network) {
        return slot(slotId).units.get(network);
    }

    /**
     * The unit id of the network for one kind of ad, e.g. "fs" for full screen.
     */
    public String getAdUnitId(String slotId, String network, String kind) {
        return slot(slotId).units.get(network + "_" + kind);
    }

    /**
     * A new list of the setting's backup keys, in its order, kept to the networks named in
     * include (comma separated).
     */
    public List<String> getFullScreenBackupSdkList(String include) {
        List<String> networks = Arrays.asList(include.split(","));
        List<String> list = new ArrayList<>();
        for (String key : data.backup) {
            if (networks.contains(key.substring("__sdk__".length()))) {
                list.add(key);
            }
        }
        return list;
    }

    /**
     * A new list of the slot's waterfall entries in pos order.
     */
    public List<AdSetting.Data.As.Wf.So> getWaterfall(String slotId) {
        List<AdSetting.Data.As.Wf.So> list = new ArrayList<>(slot(slotId).wf.so);
        list.sort(Comparator.comparingInt(AdSetting.Data.As.Wf.So::getPos));
        return list;
    }

    public String getReportUrl() {
        return data.report;
    }

    public void loadDrawVideoAd(String unitId, StandIn.Callback<LiquidDrawVideoAd> callback) {
        StandIn.answer(unitId, new LiquidDrawVideoAd(context, unitId), callback);
    }
}

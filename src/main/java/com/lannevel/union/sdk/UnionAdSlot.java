/*
 * Mutable holder passed to every loader: the slot id and scene are fixed at construction, and the
 * other fields stay 0 or null until a chain or caller sets them, with no checks on what is set.
 */
package com.lannevel.union.sdk;

/**
 * The slot of one load. The chains write the waterfall entry they dispatch onto it (unit id, app
 * id, wf_sort, wf_switch, valid_time, cpm) before the loader reads it.
 */
public final class UnionAdSlot {
    private final String slotId;
    /**
     * AdManager passes this on to the ks and gdt draw ads.
     */
    private final int scene;
    private int adCount;
    private String unitId;
    private String appId;
    private String wf_sort;
    private String wf_switch;
    private long valid_time;
    private String cpm;

    /**
     * Nothing is reset between loads, so a slot reused for a second load keeps the previous
     * entry's values until they are overwritten.
     */
    public UnionAdSlot(String slotId, int scene) {
        this.slotId = slotId;
        this.scene = scene;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getScene() {
        return scene;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public String getWf_switch() {
        return wf_switch;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }
}

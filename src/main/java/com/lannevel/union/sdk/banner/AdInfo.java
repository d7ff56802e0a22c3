/*
 * Plain public fields with no checks; AdReporter serialises the whole object with Gson, so every
 * field name becomes a key of each report, and wfSort holds pos as text, e.g. pos 1 becomes "1".
 */
package com.lannevel.union.sdk.banner;

/**
 * What is known of one loaded ad: filled from its waterfall entry and from the ad itself, and sent
 * with each report.
 */
public class AdInfo {
    public int proType;
    public String title;
    /**
     * Milliseconds.
     */
    public double videoDuration;
    public String unitId;
    public String apkPath;
    /**
     * Milliseconds; 0 keeps the default lifetime.
     */
    public long validDuration;
    public String wfSort;
    public String cpm;
    public String adId;
    public String source;
    public String iconUrl;
    public String appName;
}

/*
 * The public methods differ only in the event name and the extra keys they add. send captures the
 * address and body on the caller's thread, so a later change to an AdInfo does not alter a queued
 * report. A failed post is logged and dropped, not retried.
 */
package com.lannevel.union.sdk.report;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.banner.AdInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends ad events to the report address of the adx setting: one JSON POST an event, with the ad's
 * fields and the event's name, sent off the main thread in the order reported.
 */
public final class AdReporter {
    private static final Gson GSON = new Gson();
    /**
     * With one thread, the posts run one at a time and never overlap.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    private AdReporter() {
    }

    public static void reportShow(AdInfo adInfo) {
        send(event("show", adInfo));
    }

    public static void reportExposure(AdInfo adInfo) {
        send(event("exposure", adInfo));
    }

    public static void reportClick(AdInfo adInfo) {
        send(event("click", adInfo));
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        send(event("video_complete", adInfo));
    }

    public static void reportDownloadStart(AdInfo adInfo) {
        send(event("download_start", adInfo));
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        send(event("download_finish", adInfo));
    }

    /**
     * duration is in milliseconds.
     */
    public static void reportPlayDuration(AdInfo adInfo, long duration) {
        JsonObject event = event("play_duration", adInfo);
        event.addProperty("duration", duration);
        send(event);
    }

    public static void reportError(String unitId, String source, int code, String message) {
        // There is no AdInfo here, so the body holds only the event name and the four error keys.
        JsonObject event = event("error", null);
        event.addProperty("unitId", unitId);
        event.addProperty("source", source);
        event.addProperty("code", code);
        event.addProperty("message", message);
        send(event);
    }

    private static JsonObject event(String name, AdInfo adInfo) {
        // Gson writes AdInfo's fields by name and leaves out the null ones, e.g.
        // {"proType":0,...,"cpm":"10",...,"source":"tt","event":"click"}.
        JsonObject event = adInfo == null ? new JsonObject() : GSON.toJsonTree(adInfo).getAsJsonObject();
        event.addProperty("event", name);
        return event;
    }

    private static void send(JsonObject event) {
        // Read at call time, so init must have run; a changed report address affects only later
        // calls.
        final String address = AdTool.getAdTool().getAdxManager().getReportUrl();
        final byte[] body = event.toString().getBytes(StandardCharsets.UTF_8);
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                    // getResponseCode waits for the server's reply; the status is only logged,
                    // whatever it is.
                    BLogger.d("UAD_LOG", "report " + connection.getResponseCode() + " " + event);
                    connection.disconnect();
                } catch (Exception e) {
                    BLogger.d("UAD_LOG", "report failed: " + e.getMessage());
                }
            }
        });
    }
}

/*
 * Stand-in for the maker's adx SDK, which can't be had here: its debug log.
 */
package com.lannevel.adx.sdk.tracker.report.util;

import android.util.Log;

public final class BLogger {
    private BLogger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}

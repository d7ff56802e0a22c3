/*
 * Converts the display's pixel size to density-independent pixels by dividing by the display
 * density.
 */
package com.lannevel.union.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes in dp.
 */
public final class UIUtils {
    private UIUtils() {
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, 1080 pixels at density 3.0 gives 360 dp, and the float division keeps
        // fractions: 1080 / 2.75 gives about 392.7.
        return metrics.widthPixels / metrics.density;
    }

    /**
     * The screen height in dp.
     */
    public static float getHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }
}

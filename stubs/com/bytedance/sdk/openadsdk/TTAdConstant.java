/*
 * Stand-in for the tt ad network's SDK, which can't be had here: the interaction type of a download ad.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private TTAdConstant() {
    }
}

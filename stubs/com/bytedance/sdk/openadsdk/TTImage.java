/*
 * Stand-in for the tt ad network's SDK, which can't be had here: an image of an ad.
 */
package com.bytedance.sdk.openadsdk;

public final class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

/*
 * Stand-in for the gdt ad network's SDK, which can't be had here: what an ad tells of its exposure, clicks and app.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}

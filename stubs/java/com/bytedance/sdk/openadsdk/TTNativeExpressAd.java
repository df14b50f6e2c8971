package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for the ad SDK (ad service, not rebuilt): a loaded banner ad.
 */
public interface TTNativeExpressAd {

    void render();

    View getExpressAdView();
}

package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK (ad service, not rebuilt): hands out an ad loader for which no ad is
 * ever filled.
 */
public final class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new NoFillAdNative();
    }

    /**
     * Every load reports no fill through its failure callback, posted on the main looper.
     */
    private static final class NoFillAdNative implements TTAdNative {
        private static final int NO_FILL = -1;
        private static final String NO_FILL_MSG = "no ad fill";

        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void loadSplashAd(AdSlot adSlot, final CSJSplashAdListener listener, int timeoutMs) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSplashLoadFail(new CSJAdError(NO_FILL, NO_FILL_MSG));
                }
            });
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_FILL, NO_FILL_MSG);
                }
            });
        }

        @Override
        public void loadBannerExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_FILL, NO_FILL_MSG);
                }
            });
        }
    }
}

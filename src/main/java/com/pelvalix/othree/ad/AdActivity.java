/*
 * Gives ad-showing screens two paths through the ad SDK: loadBannerAds requests one express banner
 * for each container, and the instance showAd loads a full-screen video ad and then calls the
 * screen's onAdClosed, where its tool carries on. Both paths first check AdConfig.adDisabled; when
 * it is set no request is made and showAd runs onAdClosed at once. The static showAd is shared
 * with AdFragment, so the two timestamps here cover interstitials started from tabs as well as
 * from screens.
 */
package com.pelvalix.othree.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pelvalix.othree.base.BaseActivity;

import java.util.List;

/**
 * Base of the screens that show ads: banners in the given containers, and an interstitial before
 * a tool's work, which goes on in onAdClosed().
 */
public abstract class AdActivity extends BaseActivity {
    /**
     * Set as soon as an interstitial is requested, before it loads, so it moves even when loading
     * then fails.
     */
    public static long lastAdTime;
    /**
     * Set on close or on load error, just before the caller's callback runs.
     */
    public static long lastCloseTime;
    public static boolean firstLaunch;
    public static int splashDelayMillis;

    public void loadBannerAds(ViewGroup top, ViewGroup bottom) {
        if (AdConfig.adDisabled) {
            return;
        }
        loadBanner(top);
        loadBanner(bottom);
    }

    private void loadBanner(ViewGroup container) {
        // The express size is in dp, so the width comes from DisplayUtils.getDpWidth; the height
        // is passed as 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getCodeId())
                .setExpressViewAcceptedSize(DisplayUtils.getDpWidth(this), 0)
                .build();
        AdPreferences.getInstance().createAdNative(this).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Clearing first makes a reload replace the old banner; only the first ad in the
                // list is shown, and render() is called after its view is attached.
                container.removeAllViews();
                container.addView(ads.get(0).getExpressAdView());
                ads.get(0).render();
            }
        });
    }

    public void showAd() {
        showAd(this, this::onAdClosed);
    }

    protected void onAdClosed() {
    }

    /**
     * Shows an interstitial when ads are on; onClosed runs when it closes or fails to load, or at
     * once when ads are off.
     */
    static void showAd(Activity activity, Runnable onClosed) {
        if (AdConfig.adDisabled) {
            onClosed.run();
            return;
        }
        lastAdTime = System.currentTimeMillis();
        // One wrapper serves both the load error and the ad's listener, so each way out stamps
        // lastCloseTime before the caller's code.
        Runnable closed = () -> {
            lastCloseTime = System.currentTimeMillis();
            onClosed.run();
        };
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getCodeId()).build();
        AdPreferences.getInstance().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                closed.run();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(closed::run);
                ad.showFullScreenVideoAd(activity);
            }
        });
    }
}

/*
 * Starts the ad SDK and hands out ad loaders: initSdk builds the SDK config from AdConfig's app
 * key and the app_name string and passes it with the callback to TTAdSdk.init, and the singleton's
 * createAdNative asks the SDK's ad manager for a loader bound to the given context, which
 * AdActivity uses for banners and interstitials. The personalised-recommendation switch is one
 * boolean kept in its own ad_preferences file.
 */
package com.pelvalix.othree.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.pelvalix.othree.App;
import com.pelvalix.othree.R;

/**
 * Starts the ad SDK, hands out its ad loaders and keeps the personalised-recommendation switch.
 */
public class AdPreferences {
    private static final AdPreferences instance = new AdPreferences();

    public static AdPreferences getInstance() {
        return instance;
    }

    private static SharedPreferences preferences() {
        return App.getInstance().getSharedPreferences("ad_preferences", Context.MODE_PRIVATE);
    }

    public static void initSdk(TTAdSdk.InitCallback callback) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(AdConfig.getAppKey())
                .appName(App.getInstance().getString(R.string.app_name))
                .build();
        TTAdSdk.init(App.getInstance(), config, callback);
    }

    public TTAdNative createAdNative(Context context) {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    public static boolean isPersonalRecommendOpen() {
        // Reads true until set, so a fresh install reports recommendations as on.
        return preferences().getBoolean("personal_recommend", true);
    }

    public static void setPersonalRecommendOpen(boolean open) {
        preferences().edit().putBoolean("personal_recommend", open).apply();
    }
}

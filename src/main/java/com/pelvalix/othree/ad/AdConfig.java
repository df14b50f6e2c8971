package com.pelvalix.othree.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvalix.othree.App;
import com.pelvalix.othree.R;

/**
 * Ad settings. The launcher's config request decides adDisabled and vacation; the per-store
 * splash ids it stores are kept, so the next launch can send the channel request.
 */
public class AdConfig {
    public static boolean adDisabled;
    public static int adPlatform = 1;
    public static int vacation;
    public static String appKey = "6500000000000000000000a1";

    private static SharedPreferences preferences() {
        return App.getInstance().getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * The splash id stored for this build's channel; "three" serves every other channel.
     */
    public static String getCodeId() {
        String channel = App.getInstance().getString(R.string.channel);
        switch (channel) {
            case "huawei":
            case "vivo":
            case "xiaomi":
            case "oppo":
                return preferences().getString(channel, "");
            default:
                return preferences().getString("three", "");
        }
    }

    public static void setAppName(String appName) {
        preferences().edit().putString("appName", appName).apply();
    }

    public static void setHuaweiId(String id) {
        preferences().edit().putString("huawei", id).apply();
    }

    public static void setVivoId(String id) {
        preferences().edit().putString("vivo", id).apply();
    }

    public static void setXiaomiId(String id) {
        preferences().edit().putString("xiaomi", id).apply();
    }

    public static void setOppoId(String id) {
        preferences().edit().putString("oppo", id).apply();
    }

    public static void setThreeId(String id) {
        preferences().edit().putString("three", id).apply();
    }
}

package com.pelvalix.othree.ad;

import android.app.Activity;

/**
 * Banner manager of the second ad platform: the screen it is attached to and whether banners
 * show as soon as they load.
 */
public class BannerAdManager {
    private static final BannerAdManager instance = new BannerAdManager();

    private Activity activity;
    private boolean autoShow = true;

    public static BannerAdManager getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }
}

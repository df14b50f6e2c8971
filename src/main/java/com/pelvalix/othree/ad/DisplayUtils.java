/*
 * Reads the display metrics of the context's resources; dp values are pixels divided by density,
 * so a screen 1080 px wide at density 3.0 gives 360 dp.
 */
package com.pelvalix.othree.ad;

import android.content.Context;

/**
 * Screen sizes for ad requests: pixels for image sizes, dp for template sizes.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDpWidth(Context context) {
        return getScreenWidth(context) / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Converts the given pixel height, not the screen's.
     */
    public static float getDpHeight(Context context, int heightPx) {
        return heightPx / context.getResources().getDisplayMetrics().density;
    }
}

package org.litepal;

import android.content.Context;

/**
 * Replacement for LitePal (not served by any registry): keeps the application context it is
 * initialised with.
 */
public class LitePal {

    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }
}

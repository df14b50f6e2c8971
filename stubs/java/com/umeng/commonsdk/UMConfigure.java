/*
 * Only keeps its arguments and ignores the context, unlike UMConfigure, which starts the SDK.
 */
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the analytics service (not rebuilt): keeps the settings it is given.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static int deviceType;
    private static String pushSecret;

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
        UMConfigure.pushSecret = pushSecret;
    }
}

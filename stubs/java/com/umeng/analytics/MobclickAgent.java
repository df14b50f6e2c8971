package com.umeng.analytics;

/**
 * Stand-in for the analytics service (not rebuilt): keeps the page collection mode it is given.
 */
public class MobclickAgent {

    private static PageMode pageMode;

    public enum PageMode {
        AUTO, MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}

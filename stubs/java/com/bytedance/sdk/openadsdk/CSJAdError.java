package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK (ad service, not rebuilt): why a splash ad failed.
 */
public final class CSJAdError {

    private final int code;
    private final String msg;

    CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

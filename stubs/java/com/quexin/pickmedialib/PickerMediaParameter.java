package com.quexin.pickmedialib;

/**
 * Replacement for the media picker library (not served by any registry): what
 * {@link PickerMediaContract} is asked to pick.
 */
public final class PickerMediaParameter {
    String mimeType = "*/*";
    int max = 1;
    int type;

    public void video() {
        mimeType = "video/*";
    }

    public void image() {
        mimeType = "image/*";
    }

    public void audio() {
        mimeType = "audio/*";
    }

    /**
     * The most items to pick.
     */
    public void max(int max) {
        this.max = max;
    }

    /**
     * The caller's tag, handed back in {@link PickerMediaResult#getType()}.
     */
    public void type(int type) {
        this.type = type;
    }
}

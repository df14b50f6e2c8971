package com.quexin.pickmedialib;

/**
 * Replacement for the media picker library (not served by any registry): what {@link l_2} is
 * asked to pick.
 */
public final class m_2 {
    String mimeType = "*/*";
    int max = 1;
    int type;

    /**
     * Videos.
     */
    public void m() {
        mimeType = "video/*";
    }

    /**
     * Images.
     */
    public void k() {
        mimeType = "image/*";
    }

    /**
     * Audios.
     */
    public void d() {
        mimeType = "audio/*";
    }

    /**
     * The most items to pick.
     */
    public void j(int max) {
        this.max = max;
    }

    /**
     * The caller's tag, handed back in {@link n#b()}.
     */
    public void l(int type) {
        this.type = type;
    }
}

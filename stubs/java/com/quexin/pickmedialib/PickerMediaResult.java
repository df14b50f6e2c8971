package com.quexin.pickmedialib;

import java.util.List;

/**
 * Replacement for the media picker library (not served by any registry): the result of
 * {@link PickerMediaContract}.
 */
public final class PickerMediaResult {
    private final List<MediaModel> items;
    private final int type;

    PickerMediaResult(List<MediaModel> items, int type) {
        this.items = items;
        this.type = type;
    }

    /**
     * True when something was picked.
     */
    public boolean isPicked() {
        return !items.isEmpty();
    }

    public List<MediaModel> getItems() {
        return items;
    }

    /**
     * The tag given to {@link PickerMediaParameter#type(int)}.
     */
    public int getType() {
        return type;
    }
}

package com.quexin.pickmedialib;

import java.util.List;

/**
 * Replacement for the media picker library (not served by any registry): the result of
 * {@link l_2}.
 */
public final class n {
    private final List<i_2> items;
    private final int type;

    n(List<i_2> items, int type) {
        this.items = items;
        this.type = type;
    }

    /**
     * True when something was picked.
     */
    public boolean d() {
        return !items.isEmpty();
    }

    public List<i_2> c() {
        return items;
    }

    /**
     * The tag given to {@link m_2#l(int)}.
     */
    public int b() {
        return type;
    }
}

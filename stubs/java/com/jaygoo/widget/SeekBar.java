package com.jaygoo.widget;

/**
 * Replacement for the RangeSeekBar library's thumb (not served by any registry): the value of one
 * thumb and the indicator text drawn above it.
 */
public class SeekBar {
    private final RangeSeekBar owner;
    float value;
    String indicatorText = "";

    SeekBar(RangeSeekBar owner) {
        this.owner = owner;
    }

    /** Sets the indicator text. */
    public void setIndicatorText(String text) {
        indicatorText = text;
        owner.invalidate();
    }
}

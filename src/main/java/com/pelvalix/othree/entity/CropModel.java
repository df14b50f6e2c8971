/*
 * Describes crop presets, each pairing a normal and a selected icon with an aspect ratio X:Y.
 * getModel fills one shared static list of five presets on first use and returns it.
 */
package com.pelvalix.othree.entity;

import com.pelvalix.othree.R;

import java.util.ArrayList;

public class CropModel {
    private static final ArrayList<CropModel> model = new ArrayList<>();

    private final int icon;
    private final int iconSelect;
    private final int aspectRatioX;
    private final int aspectRatioY;
    private final float ratio;

    public CropModel(int icon, int iconSelect, int aspectRatioX, int aspectRatioY) {
        this.icon = icon;
        this.iconSelect = iconSelect;
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        // Float division, so 4 and 3 give about 1.333 and 9 and 16 give 0.5625; the first preset's
        // -1 and 1 give -1.0, and a Y of 0 would give infinity rather than an exception.
        this.ratio = (float) aspectRatioX / (float) aspectRatioY;
    }

    public static ArrayList<CropModel> getModel() {
        // Fills only while empty; later calls return the same list object, so any caller's edits
        // are seen by all.
        if (model.isEmpty()) {
            model.add(new CropModel(R.mipmap.ic_crop01, R.mipmap.ic_crop01_select, -1, 1));
            model.add(new CropModel(R.mipmap.ic_crop02, R.mipmap.ic_crop02_select, 1, 1));
            model.add(new CropModel(R.mipmap.ic_crop03, R.mipmap.ic_crop03_select, 4, 3));
            model.add(new CropModel(R.mipmap.ic_crop04, R.mipmap.ic_crop04_select, 9, 16));
            model.add(new CropModel(R.mipmap.ic_crop05, R.mipmap.ic_crop05_select, 3, 4));
        }
        return model;
    }

    public int getAspectRatioX() {
        return aspectRatioX;
    }

    public int getAspectRatioY() {
        return aspectRatioY;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconSelect() {
        return iconSelect;
    }

    public float getRatio() {
        return ratio;
    }
}

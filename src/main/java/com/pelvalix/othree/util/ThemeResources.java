/*
 * Supplies theme palettes and icon lists. Each is kept in a static list that is filled on first
 * request and then returned as the same object every time. getColors parses 24 fixed hex colors;
 * the icon getters resolve 20 mipmap names each at runtime, so App.getInstance() must already be
 * available.
 */
package com.pelvalix.othree.util;

import android.graphics.Color;

import com.pelvalix.othree.App;

import java.util.ArrayList;
import java.util.Locale;

public class ThemeResources {
    private static final ArrayList<Integer> colors = new ArrayList<>();
    private static final ArrayList<Integer> photoColors = new ArrayList<>();
    private static final ArrayList<Integer> xiaoIcons = new ArrayList<>();
    private static final ArrayList<Integer> daIcons = new ArrayList<>();

    public static ArrayList<Integer> getColors() {
        // Filling happens only while the list is empty, so a caller that clears the returned list
        // causes a refill, while items a caller adds stay for everyone.
        if (colors.isEmpty()) {
            colors.add(Color.parseColor("#000000"));
            colors.add(Color.parseColor("#FFFFFF"));
            colors.add(Color.parseColor("#333333"));
            colors.add(Color.parseColor("#666666"));
            colors.add(Color.parseColor("#999999"));
            colors.add(Color.parseColor("#DDAEA4"));
            colors.add(Color.parseColor("#C67670"));
            colors.add(Color.parseColor("#B5607D"));
            colors.add(Color.parseColor("#B83B5D"));
            colors.add(Color.parseColor("#D6447D"));
            colors.add(Color.parseColor("#D64431"));
            colors.add(Color.parseColor("#B7574C"));
            colors.add(Color.parseColor("#7F3728"));
            colors.add(Color.parseColor("#B66233"));
            colors.add(Color.parseColor("#D59D65"));
            colors.add(Color.parseColor("#F6E668"));
            colors.add(Color.parseColor("#F4E4B4"));
            colors.add(Color.parseColor("#74BD4E"));
            colors.add(Color.parseColor("#7EC681"));
            colors.add(Color.parseColor("#4B6B77"));
            colors.add(Color.parseColor("#6CB0F1"));
            colors.add(Color.parseColor("#2E51EC"));
            colors.add(Color.parseColor("#0000EA"));
            colors.add(Color.parseColor("#4E13EA"));
        }
        return colors;
    }

    public static ArrayList<Integer> getXiaoIcons() {
        if (xiaoIcons.isEmpty()) {
            for (int i = 1; i <= 20; i++) {
                // Looks up tzxiao1 through tzxiao20 by name in the app's package. A name with no
                // matching mipmap yields 0, which is still added, so each fill adds 20 entries in
                // numeric order.
                int res = App.getInstance().getResources().getIdentifier(
                        String.format(Locale.CHINA, "tzxiao%d", i), "mipmap",
                        App.getInstance().getPackageName());
                xiaoIcons.add(res);
            }
        }
        return xiaoIcons;
    }

    public static ArrayList<Integer> getDaIcons() {
        if (daIcons.isEmpty()) {
            for (int i = 1; i <= 20; i++) {
                // Same lookup for tzda1 to tzda20, so position i holds name number i + 1, matching
                // the numbering of getXiaoIcons.
                int res = App.getInstance().getResources().getIdentifier(
                        String.format(Locale.CHINA, "tzda%d", i), "mipmap",
                        App.getInstance().getPackageName());
                daIcons.add(res);
            }
        }

        return daIcons;
    }
}

/*
 * Shows the theme colours as swatches, with the first one selected at the start, and makes the
 * marker view visible only on the swatch at the selected position.
 */
package com.pelvalix.othree.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvalix.othree.R;
import com.pelvalix.othree.util.ThemeResources;

public class ColorAdapter extends BaseSelectAdapter<Integer, BaseViewHolder> {
    public ColorAdapter() {
        super(R.layout.item_color, ThemeResources.getColors());
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer value) {
        baseViewHolder.setBackgroundColor(R.id.qiv2_item2, value);
        baseViewHolder.setVisible(R.id.qiv2_item1, getItemPosition(value) == this.selectedPosition);
    }
}

/*
 * Shows the icon resource IDs from ThemeResources.getXiaoIcons() as images in a layout the caller
 * chooses, which must contain iv_item; it keeps no selection state.
 */
package com.pelvalix.othree.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvalix.othree.R;
import com.pelvalix.othree.util.ThemeResources;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class IconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public IconAdapter(int layoutResId) {
        super(layoutResId, ThemeResources.getXiaoIcons());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer iconResId) {
        baseViewHolder.setImageResource(R.id.iv_item, iconResId);
    }
}

package com.pelvalix.othree.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvalix.othree.R;
import com.pelvalix.othree.util.ThemeResources;

import h.a.a.a.a.a;

/**
 * Plain list of icon resource ids with no selection state, unlike the BaseSelectAdapter
 * subclasses.
 */
public class IconAdapter extends a<Integer, BaseViewHolder> {

    public IconAdapter(int layoutResId) {
        super(layoutResId, ThemeResources.getXiaoIcons());
    }

    @Override
    protected void j(BaseViewHolder baseViewHolder, Integer iconResId) {
        baseViewHolder.setImageResource(R.id.iv_item, iconResId);
    }
}

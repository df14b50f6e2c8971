/*
 * Keeps one selected row index for subclasses, which compare it with each row's position when
 * binding to draw a highlight; changing the selection rebinds only the previous and the new row.
 */
package com.pelvalix.othree.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class BaseSelectAdapter<T, VH extends BaseViewHolder>
        extends BaseQuickAdapter<T, VH> {
    protected int selectedPosition;

    public BaseSelectAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * 切换选中项并刷新新旧两项；位置未变或越界时返回 false
     */
    public boolean setSelectedPosition(int position) {
        boolean flag;
        if (selectedPosition == position) {
            flag = false;
        } else {
            if (position > getItemCount() - 1) {
                return false;
            }
            // The old index is saved before the field changes so that both rows can be redrawn.
            int last = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(last);
            notifyItemChanged(selectedPosition);
            flag = true;
        }
        return flag;
    }
}

/*
 * Lists the crop options from CropModel.getModel(), drawing each one with its selected icon when
 * its position matches the selection and its normal icon otherwise; the first option starts
 * selected.
 */
package com.pelvalix.othree.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvalix.othree.R;
import com.pelvalix.othree.entity.CropModel;

public class CropAdapter extends BaseSelectAdapter<CropModel, BaseViewHolder> {

    public CropAdapter() {
        super(R.layout.item_crop, CropModel.getModel());
        this.selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CropModel cropModel) {
        baseViewHolder.setImageResource(R.id.iv_item, selectedPosition == getItemPosition(cropModel) ? cropModel.getIconSelect() : cropModel.getIcon());
    }
}

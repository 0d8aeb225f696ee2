package com.elralix.ui.recycleview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

import java.util.List;

/**
 * A list with one selected row. convert records which row is being bound, so a subclass's convert
 * (after calling super) asks isSelected() whether to draw it selected.
 */
public abstract class BaseSingleSelectQuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private int selectedPosition = -1;
    private int bindingPosition = -1;

    public BaseSingleSelectQuickAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, T item) {
        bindingPosition = helper.getAdapterPosition() - getHeaderLayoutCount();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Selects the row at this data index and redraws the old and the new selected row.
     */
    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= 0) {
            notifyItemChanged(old + getHeaderLayoutCount());
        }
        if (position >= 0 && position != old) {
            notifyItemChanged(position + getHeaderLayoutCount());
        }
    }

    @Nullable
    public T getSelectedItem() {
        return getItem(selectedPosition);
    }

    /**
     * Whether the row being bound in convert is the selected one.
     */
    public boolean isSelected() {
        return bindingPosition >= 0 && bindingPosition == selectedPosition;
    }

    public boolean isCurrentSelected() {
        return isSelected();
    }

    public int getCurrentSelectedIndex() {
        return selectedPosition;
    }

    public void selectPosition(int position) {
        setSelectedPosition(position);
    }
}

package com.elralix.ui.recycleview.delegate;

import com.elralix.ui.recycleview.BaseViewHolder;

/**
 * Layout and binding of one row type of a BaseMultiItemQuickAdapter.
 */
public interface ItemViewDelegate<T> {
    int getLayoutId();

    void convert(BaseViewHolder holder, T t, int position);
}

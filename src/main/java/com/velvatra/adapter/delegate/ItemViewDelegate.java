package com.velvatra.adapter.delegate;

import com.velvatra.adapter.BaseViewHolder;

/**
 * Layout and binding of one row type of a BaseMultiItemQuickAdapter.
 */
public interface ItemViewDelegate<T> {
    int getLayoutId();

    void convert(BaseViewHolder holder, T t, int position);
}

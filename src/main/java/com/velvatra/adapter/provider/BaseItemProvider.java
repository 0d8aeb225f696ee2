package com.velvatra.adapter.provider;

import android.content.Context;

import com.velvatra.adapter.BaseViewHolder;

import java.util.List;

/**
 * Layout and binding of one row type of a MultipleItemRvAdapter, registered with its
 * ProviderDelegate.
 */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    public Context mContext;
    public List<T> mData;

    /**
     * The row type this provider binds; MultipleItemRvAdapter.getViewType maps items to it.
     */
    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);

    public void convertPayloads(V helper, T data, int position, List<Object> payloads) {
    }

    public void onClick(V helper, T data, int position) {
    }

    public boolean onLongClick(V helper, T data, int position) {
        return false;
    }
}

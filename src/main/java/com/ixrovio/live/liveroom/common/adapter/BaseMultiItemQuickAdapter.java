package com.ixrovio.live.liveroom.common.adapter;

import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;
import java.util.List;

/**
 * Multi-type adapter over the shared delegate adapter, with one type argument: the holders are
 * BaseViewHolder and each row type is bound by a registered ItemViewDelegate.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity>
        extends com.velvatra.adapter.BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    public BaseMultiItemQuickAdapter<T> registerItemType(int viewType, ItemViewDelegate<T> delegate) {
        addItemViewDelegate(viewType, delegate);
        return this;
    }

    public BaseMultiItemQuickAdapter<T> removeItemType(int viewType) {
        delegateManager.removeDelegate(viewType);
        return this;
    }
}

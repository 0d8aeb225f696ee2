package com.elralix.ui.recycleview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.elralix.ui.R;
import com.elralix.ui.recycleview.delegate.ItemViewDelegate;
import com.elralix.ui.recycleview.delegate.ItemViewDelegateManager;
import com.elralix.ui.recycleview.entity.MultiItemEntity;

import java.util.List;

/**
 * Maps each item's getItemType to the ItemViewDelegate registered for it, which gives the row's
 * layout and binds it.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public ItemViewDelegateManager<T> delegateManager = new ItemViewDelegateManager<>();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected void convert(@NonNull K helper, T item) {
        delegateManager.convert(helper, item, helper.getAdapterPosition());
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutIdByType(viewType));
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        // A null item maps to -255, which shows the error layout unless a delegate is registered for it.
        return item != null ? item.getItemType() : -255;
    }

    public final int getLayoutIdByType(int type) {
        ItemViewDelegate<T> delegate = delegateManager.getItemViewDelegate(type);
        return delegate == null ? R.layout.ypp_adapter_base_quick_item_error_type : delegate.getLayoutId();
    }

    public void addItemViewDelegate(int type, ItemViewDelegate<T> delegate) {
        delegateManager.addDelegate(type, delegate);
    }
}

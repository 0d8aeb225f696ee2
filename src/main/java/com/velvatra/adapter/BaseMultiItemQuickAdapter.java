/*
 * Adapter for items that implement MultiItemEntity. Each item type maps to an ItemViewDelegate
 * registered in delegateManager. getItemType picks the view type, and the delegate's layout id is
 * used to create the holder. convert then lets the same delegate bind it. Removal also keeps
 * expandable trees consistent: an expanded parent's visible children go first, and a removed child
 * is taken out of its parent's sub-item list.
 */
package com.velvatra.adapter;

import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.delegate.ItemViewDelegateManager;
import com.velvatra.adapter.entity.IExpandable;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Delegates should be registered through addItemViewDelegate before holders of that type are
     * created. An unregistered type gets the error-type layout.
     */
    public ItemViewDelegateManager<T> delegateManager = new ItemViewDelegateManager<>();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    /**
     * Binds the item through the delegate registered for its type.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    @Override
    public void convert(@NonNull K helper, T item) {
        if (PatchDispatcher.dispatch(new Object[]{helper, item}, this, false, 18560, 0).isSupported) {
            return;
        }
        // The position passed on is the adapter position, which includes any header rows.
        this.delegateManager.convert(helper, item, helper.getAdapterPosition());
    }

    @Override
    public K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{parent, new Integer(viewType)}, this, false, 18560, 3);
        if (result.isSupported) {
            return (K) result.result;
        }
        return this.createBaseViewHolder(parent, this.getLayoutIdByType(viewType));
    }

    @Override
    public int getDefItemViewType(int position) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 18560, 1);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            MultiItemEntity item = (MultiItemEntity) this.mData.get(position);
            if (item != null) {
                return item.getItemType();
            } else {
                // A null item gets -255. Unless a delegate is registered under -255,
                // getLayoutIdByType then gives it the error-type layout.
                return -255;
            }
        }
    }

    public final int getLayoutIdByType(int type) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(type)}, this, false, 18560, 4);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            ItemViewDelegate<T> delegate = this.delegateManager.getItemViewDelegate(type);
            // A type without a delegate falls back to the error layout instead of failing.
            return delegate == null ? R.layout.ypp_adapter_base_quick_item_error_type : delegate.getLayoutId();
        }
    }

    public void addItemViewDelegate(int type, ItemViewDelegate<? super T> delegate) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(type), delegate}, this, false, 18560, 5).isSupported) {
            return;
        }
        // The unchecked cast lets a delegate written for a supertype of T serve this adapter.
        this.delegateManager.addDelegate(type, (ItemViewDelegate<T>) delegate);
    }

    @Override
    public void remove(@IntRange(from = 0L) int position) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 18560, 6).isSupported) {
            return;
        }
        // A null data list or an out-of-range position is ignored silently.
        if (mData != null && position >= 0 && position < mData.size()) {
            T item = (T) mData.get(position);
            if (item instanceof IExpandable) {
                // Children are removed before the parent, so the parent stays at position and each
                // child in turn sits at position + 1. For example, an expanded parent at 2 with
                // three children leads to remove(3) three times.
                removeExpandedChildren((IExpandable) item, position);
            }
            // The item leaves its parent's sub-item list before it leaves mData.
            removeChildFromParent((T) item);
            super.remove(position);
        }
    }


    @Override
    public boolean isExpandable(T item) {
        // Any IExpandable item counts, whether or not it has sub-items.
        return item != null && item instanceof IExpandable;
    }

    public void removeExpandedChildren(IExpandable expandable, int position) {
        if (PatchDispatcher.dispatch(new Object[]{expandable, new Integer(position)}, this, false, 18560, 7).isSupported) {
            return;
        }
        if (expandable.isExpanded()) {
            List<T> subItems = expandable.getSubItems();
            if (subItems != null && subItems.size() != 0) {
                int i = 0;
                // n is read once before the loop, because each child's own remove call can shrink
                // this same list through removeChildFromParent.
                for (int n = subItems.size(); i < n; ++i) {
                    // This is the same remove method, so a child that is itself expanded has its
                    // own children removed first.
                    remove(position + 1);
                }
            }
        }
    }

    public void removeChildFromParent(T child) {
        if (PatchDispatcher.dispatch(new Object[]{child}, this, false, 18560, 8).isSupported) {
            return;
        }
        int parentPos = getParentPosition(child);
        // A negative position means no parent was found, so nothing is detached.
        if (parentPos >= 0) {
            IExpandable parent = (IExpandable) mData.get(parentPos);
            // An item that is reported as its own parent is not removed from its own sub-item
            // list.
            if (parent != child) {
                parent.getSubItems().remove(child);
            }
        }
    }
}

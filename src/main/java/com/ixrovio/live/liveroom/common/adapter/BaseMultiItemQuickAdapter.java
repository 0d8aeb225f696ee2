package com.ixrovio.live.liveroom.common.adapter;

import android.view.ViewGroup;

import com.velvatra.adapter.BaseItemDraggableAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.delegate.ItemViewDelegateManager;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

/**
 * Maps each item's type to a registered ItemViewDelegate, which supplies the layout and binds the
 * item.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity,K extends BaseViewHolder> extends BaseItemDraggableAdapter<T,K> {
    public ItemViewDelegateManager<T> itemDelegateManager;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
        itemDelegateManager = new ItemViewDelegateManager<T>();
    }

    /**
     * Returns this so registrations can be chained.
     */
    public BaseMultiItemQuickAdapter registerItemType(int viewType, ItemViewDelegate<T> delegate){
        // When the dispatcher handles the call, its result is returned and the delegate is not
        // added.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(viewType),delegate},this,false,3300,4);
        if(result.isSupported){
            return (BaseMultiItemQuickAdapter)result.result;
        }
        itemDelegateManager.addDelegate(viewType,delegate);
        return this;
    }
    @Override
    public void bindItem(K holder, T item) {
        if( PatchDispatcher.dispatch(new Object[]{holder,item},this,false,3300,0).isSupported){
            return ;
        }
        // The position is read from the holder at bind time.
        itemDelegateManager.bindItem(holder,item,holder.getAdapterPosition());
    }
    public final int getItemLayoutId(int viewType){
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(viewType)},this,false,3300,3);
        if(result.isSupported){
            return (Integer)result.result;
        }
        ItemViewDelegate<T> delegate= itemDelegateManager.getDelegate(viewType);
        // Every view type that getDefItemViewType reports, including -255 for null items, needs a
        // registered delegate, or creating the view holder throws here.
        if(delegate == null){
            throw  new RuntimeException("TYPE_NOT_FOUND");
        }
        return delegate.getLayoutId();
    }
    public BaseMultiItemQuickAdapter removeItemType(int viewType){
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(viewType)},this,false,3300,5);
        if(result.isSupported){
            return (BaseMultiItemQuickAdapter)result.result;
        }
        itemDelegateManager.removeDelegate(viewType);
        return this;
    }
    @Override
    public int getDefItemViewType(int position){
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(position)},this,false,3300,1);
        if(result.isSupported){
            return (Integer)result.result;
        }
        T item = items.get(position);
        if(item != null){
            return item.getItemType();
        }
        // Null items all share the type -255.
        return -255;
    }
    @Override
    public K onCreateItemViewHolder(ViewGroup parent,int viewType){
        PatchResult result = PatchDispatcher.dispatch(new Object[]{parent,new Integer(viewType)},this,false,3300,2);
        if(result.isSupported){
            return (K)result.result;
        }
        return createHolder(parent,getItemLayoutId(viewType));
    }

}

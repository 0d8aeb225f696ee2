/*
 * Wraps each item of a given list in an EntityWrapper tagged with the header title, the footer
 * title and this adapter's type, and keeps them in one list. Subclasses create and bind the item
 * views and report the item count. getEntityWrappers fills in any index not yet set with that
 * count before returning the list. Two observables let others register for header/footer and
 * index-bar changes.
 */
package com.velvatra.indexable.layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.indexable.layout.database.HeaderFooterDataObservable;
import com.velvatra.indexable.layout.database.HeaderFooterDataObserver;
import com.velvatra.indexable.layout.database.IndexBarDataObservable;
import com.velvatra.indexable.layout.database.IndexBarDataObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractHeaderFooterAdapter<T> {
    public OnItemClickListener<T> clickListener;
    /**
     * A live list that is handed out as is by getEntityWrappers; newWrapper is the only method
     * here that adds to it.
     */
    public ArrayList<EntityWrapper<T>> entityWrappers;
    public String footerTitle;
    public String headerTitle;
    public OnItemLongClickListener<T> longClickListener;
    /**
     * This class only registers observers on these two observables; it never notifies them.
     */
    public final HeaderFooterDataObservable headerFooterObservable = new HeaderFooterDataObservable();
    public final IndexBarDataObservable indexBarObservable = new IndexBarDataObservable();

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(View view, int position, T item);
    }

    public AbstractHeaderFooterAdapter(String headerTitle, String footerTitle, List<T> list) {
        this.entityWrappers = new ArrayList<>();
        this.headerTitle = headerTitle;
        this.footerTitle = footerTitle;
        // A non-null footer title adds a wrapper with no data first, indexed Integer.MAX_VALUE - 1
        // so the fill-in loop in getEntityWrappers, which only matches Integer.MAX_VALUE, leaves
        // it alone.
        if (footerTitle != null) {
            newWrapper().setIndex(Integer.MAX_VALUE - 1);
        }
        // Items are wrapped in list order after that wrapper; the list must be non-null since
        // size() is called on it.
        for (int i = 0; i < list.size(); i++) {
            newWrapper().setData(list.get(i));
        }
    }

    public final EntityWrapper<T> newWrapper() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 18788, 0);
        if (result.isSupported) {
            return (EntityWrapper) result.result;
        }
        // The header title goes to indexKey and the footer title to pinyinKey. getType() is a
        // virtual call made from the constructor, so a subclass override runs before that
        // subclass's own fields are set.
        EntityWrapper<T> entityWrapper = new EntityWrapper<>();
        entityWrapper.setIndexKey(this.headerTitle);
        entityWrapper.setPinyinKey(this.footerTitle);
        entityWrapper.setItemType(getType());
        this.entityWrappers.add(entityWrapper);
        return entityWrapper;
    }

    public abstract void bindItem(RecyclerView.ViewHolder viewHolder, T item);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup);

    public ArrayList<EntityWrapper<T>> getEntityWrappers() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 18788, 8);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        // Any wrapper whose index is still the EntityWrapper default of Integer.MAX_VALUE gets
        // getItemCount(): with 3 items, each such wrapper becomes index 3. The list is changed in
        // place and returned, not copied.
        ArrayList<EntityWrapper<T>> wrappers = this.entityWrappers;
        Iterator<EntityWrapper<T>> iterator = wrappers.iterator();
        while (iterator.hasNext()) {
            EntityWrapper<T> wrapper = iterator.next();
            if (wrapper.getIndex() == Integer.MAX_VALUE) {
                wrapper.setIndex(getItemCount());
            }
        }
        return wrappers;
    }

    public abstract int getItemCount();

    public OnItemClickListener<T> getOnItemClickListener() {
        return this.clickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return this.longClickListener;
    }

    /**
     * The item type stamped on every wrapper by newWrapper; subclasses override it, and the footer
     * adapter returns 2.
     */
    public int getType() {
        return 1;
    }

    public void registerHeaderObserver(HeaderFooterDataObserver headerFooterDataObserver) {
        if (PatchDispatcher.dispatch(new Object[]{headerFooterDataObserver}, this, false, 18788, 9).isSupported) {
            return;
        }
        this.headerFooterObservable.registerObserver(headerFooterDataObserver);
    }

    public void registerIndexBarObserver(IndexBarDataObserver indexBarDataObserver) {
        if (PatchDispatcher.dispatch(new Object[]{indexBarDataObserver}, this, false, 18788, 11).isSupported) {
            return;
        }
        this.indexBarObservable.registerObserver(indexBarDataObserver);
    }
}

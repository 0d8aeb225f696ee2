/*
 * Base for an adapter of indexable entities. It stores the entity list and an optional index
 * callback, tells registered DataObservers when they change, and leaves creating and binding title
 * and content view holders to subclasses. setEntities and setEntitiesWithCallback store first and
 * notify after, so observers see the new list. Click and long-click listeners for contents and
 * titles are kept here for others to read through getters.
 */
package com.velvatra.indexable.layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.indexable.layout.database.DataObservable;
import com.velvatra.indexable.layout.database.DataObserver;

import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {
    public IndexCallback<T> indexCallback;
    /**
     * The list passed to setEntitiesWithCallback is stored as is, not copied, and stays null until
     * that method is first called.
     */
    public List<T> entities;
    public OnItemContentClickListener contentClickListener;
    public OnItemContentLongClickListener contentLongClickListener;
    public OnItemTitleClickListener titleClickListener;
    public OnItemTitleLongClickListener titleLongClickListener;
    /**
     * Observers registered here are told of changes only through notifyChanged and
     * notifyItemChanged.
     */
    public final DataObservable dataObservable = new DataObservable();

    public interface IndexCallback<T> {
        void onIndexed(List<EntityWrapper<T>> list);
    }

    public interface OnItemContentClickListener<T> {
        void onItemContentClick(View view, int originalPosition, int adapterPosition, T entity);
    }

    public interface OnItemContentLongClickListener<T> {
        boolean onItemContentLongClick(View view, int originalPosition, int adapterPosition, T entity);
    }

    public interface OnItemTitleClickListener {
        void onItemTitleClick(View view, int position, String title);
    }

    public interface OnItemTitleLongClickListener {
        boolean onItemTitleLongClick(View view, int position, String title);
    }

    public abstract void bindContent(RecyclerView.ViewHolder viewHolder, T entity);

    public abstract void bindTitle(RecyclerView.ViewHolder viewHolder, String title);

    public abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup viewGroup);

    public abstract RecyclerView.ViewHolder createTitleViewHolder(ViewGroup viewGroup);

    public IndexCallback<T> getIndexCallback() {
        return this.indexCallback;
    }

    public List<T> getEntities() {
        return this.entities;
    }

    public OnItemContentClickListener getContentClickListener() {
        return this.contentClickListener;
    }

    public OnItemContentLongClickListener getContentLongClickListener() {
        return this.contentLongClickListener;
    }

    public OnItemTitleClickListener getTitleClickListener() {
        return this.titleClickListener;
    }

    public OnItemTitleLongClickListener getTitleLongClickListener() {
        return this.titleLongClickListener;
    }

    /**
     * Declared final, so subclasses can't override it; a supported dispatcher result skips the
     * notification.
     */
    public final void notifyChanged() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18791, 7).isSupported) {
            return;
        }
        this.dataObservable.notifyChanged();
    }

    /**
     * The int goes to observers unchanged; setContentClickListener passes 2.
     */
    public final void notifyItemChanged(int type) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(type)}, this, false, 18791, 8).isSupported) {
            return;
        }
        this.dataObservable.notifyItemChanged(type);
    }

    public void registerDataObserver(DataObserver dataObserver) {
        if (PatchDispatcher.dispatch(new Object[]{dataObserver}, this, false, 18791, 9).isSupported) {
            return;
        }
        this.dataObservable.registerObserver(dataObserver);
    }

    public void setEntities(List<T> list) {
        if (PatchDispatcher.dispatch(new Object[]{list}, this, false, 18791, 0).isSupported) {
            return;
        }
        // Passing null as the callback also clears any callback set by an earlier
        // setEntitiesWithCallback.
        setEntitiesWithCallback(list, null);
    }

    public void setEntitiesWithCallback(List<T> list, IndexCallback<T> indexCallback) {
        if (PatchDispatcher.dispatch(new Object[]{list, indexCallback}, this, false, 18791, 1).isSupported) {
            return;
        }
        // Callback and list are stored before notifyChanged, so observers that read getEntities or
        // getIndexCallback during the notification get the new values.
        this.indexCallback = indexCallback;
        this.entities = list;
        notifyChanged();
    }

    public void setContentClickListener(OnItemContentClickListener<T> onItemContentClickListener) {
        if (PatchDispatcher.dispatch(new Object[]{onItemContentClickListener}, this, false, 18791, 3).isSupported) {
            return;
        }
        this.contentClickListener = onItemContentClickListener;
        // After storing the listener it signals item change 2 rather than a full change.
        notifyItemChanged(2);
    }

    /**
     * Undoes registerDataObserver; a supported dispatcher result skips the removal.
     */
    public void unregisterDataObserver(DataObserver dataObserver) {
        if (PatchDispatcher.dispatch(new Object[]{dataObserver}, this, false, 18791, 10).isSupported) {
            return;
        }
        this.dataObservable.unregisterObserver(dataObserver);
    }
}

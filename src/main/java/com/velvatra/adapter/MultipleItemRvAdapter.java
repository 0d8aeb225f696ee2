/*
 * Builds a multi-type list in which each row type's layout and binding live in a provider object.
 * finishInitialize creates the ProviderDelegate, lets the subclass register providers, and takes
 * the resulting type-to-provider map as mItemProviders; it must run before the first holder is
 * created, because every create and bind looks the provider up there by view type. For each row,
 * convert passes the provider the shared data list and the data index, then wires item clicks to
 * the provider when the adapter has no item listeners of its own.
 */
package com.velvatra.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvatra.adapter.provider.BaseItemProvider;
import com.velvatra.adapter.util.ProviderDelegate;

import java.util.List;

/**
 * A multi-type adapter whose row types are bound by BaseItemProviders: a subclass registers them
 * in registerItemProvider, maps each item to its type in getViewType, and calls
 * finishInitialize once from its constructor.
 */
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    public SparseArray<BaseItemProvider> mItemProviders;
    public ProviderDelegate providerDelegate;

    public MultipleItemRvAdapter(@Nullable List<T> data) {
        super(data);
    }

    public void finishInitialize() {
        providerDelegate = new ProviderDelegate();
        registerItemProvider();
        // This is the delegate's own SparseArray, so providers registered on providerDelegate
        // later are seen here too.
        mItemProviders = providerDelegate.getItemProviders();
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        if (item != null) {
            return getViewType(item);
        }
        // A null item falls back to the base class's row type.
        return super.getDefItemViewType(position);
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // A type with no registered provider gives null here, so getViewType may only return types
        // that some provider declares in viewType().
        BaseItemProvider provider = mItemProviders.get(viewType);
        // One provider serves every holder of its type, so the context is set again on each
        // creation.
        provider.mContext = parent.getContext();
        return createBaseViewHolder(parent, provider.layout());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(@NonNull V helper, T item) {
        BaseItemProvider provider = mItemProviders.get(helper.getItemViewType());
        provider.mData = mData;
        // With one header row, layout position 3 is data index 2.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        provider.convert(helper, item, position);
        bindClick(helper, item, position, provider);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convertPayloads(@NonNull V helper, T item, @NonNull List<Object> payloads) {
        BaseItemProvider provider = mItemProviders.get(helper.getItemViewType());
        provider.mData = mData;
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        provider.convertPayloads(helper, item, position, payloads);
    }

    /**
     * The provider's onClick and onLongClick stand in for the adapter's item listeners where
     * those are not set.
     */
    private void bindClick(final V helper, final T item, final int position, final BaseItemProvider provider) {
        View itemView = helper.itemView;
        // Here the position is fixed when the row is bound, unlike the child listeners in
        // BaseViewHolder, which read it at click time.
        if (getOnItemClickListener() == null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v) {
                    provider.onClick(helper, item, position);
                }
            });
        }
        if (getOnItemLongClickListener() == null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public boolean onLongClick(View v) {
                    return provider.onLongClick(helper, item, position);
                }
            });
        }
    }
}

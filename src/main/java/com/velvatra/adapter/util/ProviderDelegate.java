package com.velvatra.adapter.util;

import android.util.SparseArray;

import com.velvatra.adapter.provider.BaseItemProvider;

/**
 * The providers of a MultipleItemRvAdapter by row type.
 */
public class ProviderDelegate {

    private final SparseArray<BaseItemProvider> mItemProviders = new SparseArray<>();

    /**
     * A provider registered for a row type that already has one replaces it.
     */
    public void registerProvider(BaseItemProvider provider) {
        if (provider == null) {
            return;
        }
        mItemProviders.put(provider.viewType(), provider);
    }

    public SparseArray<BaseItemProvider> getItemProviders() {
        return mItemProviders;
    }
}

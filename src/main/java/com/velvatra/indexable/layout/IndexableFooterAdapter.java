/*
 * Narrows the header/footer base to footer rows: every wrapper it creates gets item type 2, and
 * its two listener interfaces add nothing to the base ones.
 */
package com.velvatra.indexable.layout;

public abstract class IndexableFooterAdapter<T> extends AbstractHeaderFooterAdapter<T> {

    public interface OnItemFooterClickListener<T> extends AbstractHeaderFooterAdapter.OnItemClickListener<T> {
    }

    public interface OnItemFooterLongClickListener<T> extends AbstractHeaderFooterAdapter.OnItemLongClickListener<T> {
    }

    @Override
    public int getType() {
        return 2;
    }

    protected IndexableFooterAdapter() {
        super(null, null, null);
    }
}

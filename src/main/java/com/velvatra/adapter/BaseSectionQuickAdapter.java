/*
 * Lets one list mix section titles with ordinary items: getDefItemViewType gives
 * SECTION_HEADER_VIEW to each entity whose isHeader flag is set, onCreateDefViewHolder inflates
 * mSectionHeadResId for that type, and onBindViewHolder sends those rows to convertHead while
 * other types go through the base adapter.
 */
package com.velvatra.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.velvatra.adapter.entity.SectionEntity;

import java.util.List;

/**
 * Adapter over section headers and items: header rows use sectionHeadResId and are bound by
 * convertHead, item rows use layoutResId and are bound by convert.
 */
public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    protected static final int SECTION_HEADER_VIEW = 0x00000444;
    protected int mSectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Every non-header entity maps to type 0, and position here indexes mData directly.
        return mData.get(position).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(getItemView(mSectionHeadResId, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected boolean isFixedViewType(int type) {
        return super.isFixedViewType(type) || type == SECTION_HEADER_VIEW;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            setFullSpan(holder);
            // The holder position counts the adapter's header rows, so subtracting
            // getHeaderLayoutCount gives the data index; with two header rows, position 5 binds
            // item 3.
            convertHead(holder, getItem(position - getHeaderLayoutCount()));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    protected abstract void convertHead(K helper, T item);
}

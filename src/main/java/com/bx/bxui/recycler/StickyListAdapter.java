/*
 * A multi-item adapter that also feeds StickyScrollListener. It says which rows are sticky and
 * finds the sticky row that heads a given position. It then binds that row's data into a separate
 * header view through an item delegate.
 */
package com.bx.bxui.recycler;

import android.util.Log;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseMultiItemQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;

import java.util.List;

/**
 * 悬挂Adapter
 *
 */
public class StickyListAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> implements StickyScrollListener.StickyHeaderAdapter {
    private BaseViewHolder headerHolder;
    private ItemViewDelegate<T> itemDelegate;

    public StickyListAdapter(List<T> data, View headerView) {
        super(data);
        AppMethodBeat.i(26249);
        // The header view is wrapped in its own holder, so it is bound apart from the rows the
        // RecyclerView recycles.
        headerHolder = new BaseViewHolder(headerView);
        headerHolder.setAdapter(this);
        AppMethodBeat.o(26249);
    }

    @Override
    public boolean isStickyPosition(int position) {
        AppMethodBeat.i(26250);
        if (0 <= position && position < mData.size()) {
            MultiItemEntity item = mData.get(position);
            if (item instanceof StickyItem) {
                boolean b = ((StickyItem) item).isSticky();
                AppMethodBeat.o(26250);
                return b;
            }
        }
        AppMethodBeat.o(26250);
        return false;
    }

    @Override
    public int getHeaderPosition(int inhabitedTransIndex) {
        AppMethodBeat.i(26251);
        if (0 <= inhabitedTransIndex && inhabitedTransIndex < getItemCount()) {
            long startTime = System.currentTimeMillis();
            for (int i = inhabitedTransIndex; i >= 0; i--)
                if (isStickyPosition(i)) {
                    AppMethodBeat.o(26251);
                    return i;
                }
            long endTime = System.currentTimeMillis();
            Log.i("StickyPosition", String.valueOf(endTime - startTime));
            AppMethodBeat.o(26251);
            return -1;
        }
        AppMethodBeat.o(26251);
        return -1;
    }

    public void setItemDelegate(ItemViewDelegate<T> itemDelegate) {
        this.itemDelegate = itemDelegate;
    }

    @Override
    public void convert(K helper, T item) {
        AppMethodBeat.i(26252);
        super.convert(helper, item);
        AppMethodBeat.o(26252);
    }

    /**
     * itemDelegate must already be set through setItemDelegate, or this call fails. refreshHeader
     * checks for that, but direct callers must check it themselves. The last argument is fixed at
     * 0.
     */
    public void bindHeader(T transInfo) {
        AppMethodBeat.i(26253);
        itemDelegate.convert(headerHolder, transInfo, 0);
        AppMethodBeat.o(26253);
    }

    /**
     * Does nothing for non-sticky positions, so the header only ever shows data from a sticky row.
     */
    public void refreshHeader(int position) {
        AppMethodBeat.i(26254);
        if (itemDelegate != null && isStickyPosition(position)) {
            T item = (T) getItem(position);
            bindHeader(item);
        }
        AppMethodBeat.o(26254);
    }

}

/*
 * Adds spacing around grid items in a RecyclerView laid out by a GridLayoutManager. The
 * constructor reads three pixel sizes from dimension resources once. For each item, getItemOffsets
 * looks up its span size and span index. Items of type 100, 101 or 121 that do not fill a whole
 * row get the wider edge spacing on the outer side, half the grid spacing on the inner side, and
 * bottom spacing below.
 */
package com.ixrovio.live.pages.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.adapter.BaseMultiItemQuickAdapter;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;

public class LiveFollowItemDecoration extends RecyclerView.ItemDecoration{

    public int edgeSpacing;
    public int bottomSpacing;
    /**
     * Halved with integer division in getItemOffsets, so two neighbouring items together leave
     * gridSpacing, or one pixel less when it is odd; a value of 9 gives 4 + 4 = 8.
     */
    public int gridSpacing;

    public LiveFollowItemDecoration(){
        AppMethodBeat.i(20219);
        edgeSpacing = ResourceUtil.getDimensionPixelSize2(R.dimen.margin_twelve);
        bottomSpacing = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_12);
        gridSpacing = ResourceUtil.getDimensionPixelSize2(R.dimen.margin_nine);
        AppMethodBeat.o(20219);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{outRect, view, parent, state}, this, false, 3416, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(20229);
        // Returns early with no offsets when the view has no holder in this RecyclerView; outRect
        // is left as it was passed in.
        RecyclerView.ViewHolder holder = parent.findContainingViewHolder(view);
        if (holder == null) {
            AppMethodBeat.o(20229);
            return;
        }
        int position = holder.getAdapterPosition();
        // The cast requires a GridLayoutManager: any other layout manager type throws
        // ClassCastException, while no layout manager at all returns early.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager == null) {
            AppMethodBeat.o(20229);
            return;
        }

        GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
        int totalSpanCount = layoutManager.getSpanCount();
        int spanSize = lookup.getSpanSize(position);
        // The span index is the column within the row; with 2 spans, the second half-width item in
        // a row gives 1.
        int columnInLine = lookup.getSpanIndex(position, totalSpanCount);

        BaseQuickAdapter adapter;
        if (parent.getAdapter() instanceof BaseMultiItemQuickAdapter) {
            adapter = (BaseMultiItemQuickAdapter) parent.getAdapter();
        } else {
            adapter = null;
        }
        // Defaults to 101, so when the adapter is not a BaseMultiItemQuickAdapter every item that
        // does not fill a row still gets spacing.
        int itemType = 101;
        if (adapter != null) {
            itemType = adapter.getItemViewType(position);
        }
        // 只给 101、121、100 类型且不占满整行的条目加间距
        boolean needDecoration = itemType == 101
                || itemType == 121
                || itemType == 100;
        if (needDecoration && spanSize != totalSpanCount) {

            // An even span index puts edgeSpacing on the left and an odd one puts it on the right,
            // so in a two-column grid column 0 is padded on its left and column 1 on its right.
            if (columnInLine % 2 == 0) {
                outRect.left = edgeSpacing;
                outRect.right = gridSpacing / 2;
            } else {
                outRect.left = gridSpacing / 2;
                outRect.right = edgeSpacing;

            }
            // Items that fail the check above keep whatever outRect holds, and this decoration
            // adds no spacing to them.
            outRect.top = 0;
            outRect.bottom = bottomSpacing;
        }
        AppMethodBeat.o(20229);
    }
}

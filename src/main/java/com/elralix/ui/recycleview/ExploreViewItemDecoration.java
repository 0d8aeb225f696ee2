/*
 * Computes per-item spacing for a RecyclerView through getItemOffsets, which clears the offsets
 * and then calls the horizontal and vertical helpers in turn. For a GridLayoutManager, the
 * horizontal helper splits horizontalSpacing between neighbouring columns. The vertical helper
 * gives every grid item a top gap, and the last row also gets a bottom gap; isLastRow finds that
 * row. A LinearLayoutManager only gets a bottom gap. Both spacing fields are read on each call and
 * start at 0, so callers set them before the list lays out.
 */
package com.elralix.ui.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class ExploreViewItemDecoration extends RecyclerView.ItemDecoration {
    //水平垂直间距
    public int horizontalSpacing;  //水平间隔
    public int verticalSpacing;    //垂直间隔

    /**
     * 判断是否是最后一行
     * position 位置
     * spanCount 列数
     *  itemCount  总数
     * @return boolean true 是最后一行  false不是最后一行
     */
    public final boolean isLastRow(RecyclerView parent, int position, int spanCount, int itemCount) {
        // Only positions in the trailing row count as last; a full trailing row counts whole.
        // Example: itemCount 7 and spanCount 3 give 7 - 1 = 6, so only position 6 qualifies.
        int lastRowCount = itemCount % spanCount == 0 ? spanCount : itemCount % spanCount;
        // A full trailing row counts whole: itemCount 6 and spanCount 3 give lastRowCount 3, so
        // positions 3 to 5 qualify.
        if (position >= (itemCount - lastRowCount)) {
            return true;
        }
        return false;
    }

    /**
     * 宫格水平方向间距分布
     */
    public final void applyHorizontalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{outRect, view, parent, state}, this, false, 15892, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(55702);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = gridLayoutManager.getSpanCount();
            int itemCount = parent.getAdapter().getItemCount();
            int position = parent.getChildAdapterPosition(view);
            int leftImage = 0, rightImage = 0;
            // Column c takes c * horizontalSpacing / spanCount on its left and the rest of its share
            // on its right, so every gap equals horizontalSpacing. Example: horizontalSpacing 10 and
            // spanCount 2 give column 0 a right offset of 5 and column 1 a left offset of 5.
            if (position % spanCount == 0) {
                leftImage = 0;
                rightImage = horizontalSpacing - horizontalSpacing / spanCount;
                outRect.left = leftImage;
                outRect.right = rightImage;
            } else {
                // The right offset of column c and the left offset of column c + 1 share the term
                // (c + 1) * horizontalSpacing / spanCount, so each gap sums to exactly
                // horizontalSpacing even when the division truncates. For example,
                // horizontalSpacing 10 and spanCount 3 give column 1 a left of 3 and a right of 4,
                // and column 2 a left of 6.
                leftImage = (position % spanCount) * horizontalSpacing / spanCount;
                rightImage = horizontalSpacing - (position % spanCount + 1) * horizontalSpacing / spanCount;
                outRect.left = leftImage;
                outRect.right = rightImage;
            }
        }
        AppMethodBeat.o(55702);
    }

    /**
     * 宫格垂直方向间距分布
     */
    public final void applyVerticalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{outRect, view, parent, state}, this, false, 15892, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(55709);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int itemCount = parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        // GridLayoutManager extends LinearLayoutManager, so the grid test must come first, or
        // grids would fall into the bottom-only branch.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = gridLayoutManager.getSpanCount();
            if (isLastRow(parent, position, spanCount, itemCount)) {
                // Every grid item already gets a top gap, so this extra bottom gap only pads below
                // the list's final row.
                outRect.top = verticalSpacing;
                outRect.bottom = verticalSpacing;
            } else {
                outRect.top = verticalSpacing;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            outRect.bottom = verticalSpacing;
        }
        AppMethodBeat.o(55709);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{outRect, view, parent, state}, this, false, 15892, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(55701);
        // The super call clears outRect to zero, so sides the helpers leave alone stay 0, such as
        // left and right outside a grid. The helpers write disjoint sides, so their order does not
        // change the result.
        super.getItemOffsets(outRect, view, parent, state);
        applyHorizontalOffsets(outRect, view, parent, state);
        applyVerticalOffsets(outRect, view, parent, state);
        AppMethodBeat.o(55701);
    }
}

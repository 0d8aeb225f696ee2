/*
 * Spaces items in a StaggeredGridLayoutManager list. getItemOffsets refreshes spanCount and
 * itemCount, then picks the vertical or horizontal routine by orientation; the two mirror each
 * other. Across spans, mutually recursive helpers split edges and gaps so each span's two insets
 * sum to the same itemWidth or itemHeight, and neighbouring insets add up to the spacing. Along
 * the scroll axis, each item gets half the spacing per side, and the first and last spanCount
 * positions take the edge values.
 */
package com.ixrovio.basemoments.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bx.soraka.trace.core.AppMethodBeat;

public class StaggeredSpaceDecoration extends RecyclerView.ItemDecoration {
    /**
     * Both counts are overwritten on every getItemOffsets call and read by the helpers, so the
     * helpers rely on that call having run first.
     */
    protected int spanCount;
    protected int itemCount;
    private int horizontalSpacing;// 水平间距
    private int verticalSpacing; // 竖直间距
    private int leftEdge;
    private int rightEdge;
    private int topEdge;
    private int bottomEdge;

    public StaggeredSpaceDecoration(int horizontalSpacing, int verticalSpacing) {
        this(horizontalSpacing, verticalSpacing, 0, 0);
    }

    public StaggeredSpaceDecoration(int horizontalSpacing, int verticalSpacing, int leftEdge, int rightEdge) {
        this(horizontalSpacing, verticalSpacing, leftEdge, rightEdge, 0, 0);
    }

    public StaggeredSpaceDecoration(int horizontalSpacing, int verticalSpacing, int leftEdge, int rightEdge, int topEdge, int bottomEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.leftEdge = leftEdge;
        this.rightEdge = rightEdge;
        this.topEdge = topEdge;
        this.bottomEdge = bottomEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        AppMethodBeat.i(17614);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Any other layout manager leaves outRect as passed in, so no spacing is added.
        if (layoutManager == null || !(layoutManager instanceof StaggeredGridLayoutManager)) {
            AppMethodBeat.o(17614);
            return;
        }
        StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
        spanCount = gridLayoutManager.getSpanCount();
        itemCount = parent.getAdapter().getItemCount();
        if (gridLayoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
            applyVerticalOffsets(outRect, view, parent);
        } else {
            applyHorizontalOffsets(outRect, view, parent);
        }
        AppMethodBeat.o(17614);

    }

    private void applyVerticalOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent) {
        AppMethodBeat.i(17615);
        StaggeredGridLayoutManager.LayoutParams layoutParam = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = layoutParam.getSpanIndex();
        int position = parent.getChildAdapterPosition(view);

        // itemWidth is each span's share of the total horizontal inset: two edges plus spanCount-1
        // gaps, divided by spanCount and truncated to int. For example, spanCount 3, edges 0 and
        // spacing 30 give 60/3 = 20.
        int itemWidth = (int) ((leftEdge + (spanCount - 1) * horizontalSpacing + rightEdge) * 1f / spanCount);

        // For that example, span 0 gets left 0 and right 20, span 1 gets 10 and 10, and span 2
        // gets 20 and 0. Each span totals 20 and each gap sums to 30.
        int leftOffset = getLeftOffset(spanIndex, itemWidth);

        int rightOffset = getRightOffset(spanIndex, itemWidth);

        outRect.left = leftOffset;

        outRect.right = rightOffset;

        // Half the spacing above and below makes adjacent rows add up to verticalSpacing; an odd
        // 15 gives 7 on each side.
        outRect.top = verticalSpacing / 2;
        outRect.bottom = verticalSpacing / 2;

        // isFirstRow checks only the adapter position, so positions 0 to spanCount-1 get topEdge
        // whatever span they landed in.
        if (isFirstRow(position, spanIndex)) outRect.top = topEdge;
        // The last spanCount adapter positions are treated as the bottom row, with the same caveat.
        if (isLastSpan(position)) outRect.bottom = bottomEdge;
        AppMethodBeat.o(17615);
    }

    private void applyHorizontalOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent) {
        AppMethodBeat.i(17615);
        StaggeredGridLayoutManager.LayoutParams layoutParam = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = layoutParam.getSpanIndex();
        int position = parent.getChildAdapterPosition(view);

        int itemHeight = (int) ((topEdge + (spanCount - 1) * verticalSpacing + bottomEdge) * 1f / spanCount);

        int topOffset = getTopOffset(spanIndex, itemHeight);

        int bottomOffset = getBottomOffset(spanIndex, itemHeight);

        outRect.top = topOffset;

        outRect.bottom = bottomOffset;

        outRect.left = horizontalSpacing / 2;
        outRect.right = horizontalSpacing / 2;

        // Here the scroll axis is horizontal, so the first and last spanCount positions take
        // leftEdge and rightEdge instead.
        if (isFirstRow(position, spanIndex)) outRect.left = leftEdge;
        if (isLastSpan(position)) outRect.right = rightEdge;
        AppMethodBeat.o(17615);
    }

    private boolean isFirstRow(int position, int spanIndex) {
        return position < spanCount;
    }

    /**
     * Called with the adapter position; for example, itemCount 10 and spanCount 2 make positions 8
     * and 9 last.
     */
    private boolean isLastSpan(int spanIndex) {
        return spanIndex >= (itemCount - spanCount);
    }

    /**
     * For 0 <= spanIndex < spanCount the recursion ends. In the upper half, getLeftOffset(i) uses
     * getRightOffset(i), which steps to i+1 until the last span returns rightEdge. In the lower
     * half it steps to i-1 until span 0 returns leftEdge.
     */
    private int getLeftOffset(int spanIndex, int itemWidth) {
        AppMethodBeat.i(17616);
        int leftOffset;
        if (spanIndex == 0) {
            leftOffset = leftEdge;
            AppMethodBeat.o(17616);
            return leftOffset;
        }

        if (spanIndex >= spanCount / 2) {
            leftOffset = itemWidth - getRightOffset(spanIndex, itemWidth);
            AppMethodBeat.o(17616);
            return leftOffset;
        } else {
            // A lower-half span's left inset is what remains of the gap after the previous span's
            // right inset, so the two sum to horizontalSpacing.
            leftOffset = horizontalSpacing - getRightOffset(spanIndex - 1, itemWidth);
            AppMethodBeat.o(17616);
            return leftOffset;
        }
    }

    private int getRightOffset(int spanIndex, int itemWidth) {
        AppMethodBeat.i(17616);
        int leftOffset;
        if (spanIndex == spanCount - 1) {
            leftOffset = rightEdge;
            AppMethodBeat.o(17616);
            return leftOffset;
        }

        if (spanIndex >= spanCount / 2) {
            leftOffset = horizontalSpacing - getLeftOffset(spanIndex + 1, itemWidth);
            AppMethodBeat.o(17616);
            return leftOffset;
        } else {
            leftOffset = itemWidth - getLeftOffset(spanIndex, itemWidth);
            AppMethodBeat.o(17616);
            return leftOffset;
        }
    }

    private int getTopOffset(int spanIndex, int itemHeight) {
        AppMethodBeat.i(17616);
        int topOffset;
        if (spanIndex == 0) {
            topOffset = topEdge;
            AppMethodBeat.o(17616);
            return topOffset;
        }

        if (spanIndex >= spanCount / 2) {
            topOffset = itemHeight - getBottomOffset(spanIndex, itemHeight);
            AppMethodBeat.o(17616);
            return topOffset;
        } else {
            topOffset = verticalSpacing - getBottomOffset(spanIndex - 1, itemHeight);
            AppMethodBeat.o(17616);
            return topOffset;
        }
    }

    /**
     * Mirrors getRightOffset. For example, spanCount 2, edges 10 and spacing 20 give itemHeight
     * 20, and both spans get top 10 and bottom 10.
     */
    private int getBottomOffset(int spanIndex, int itemHeight) {
        AppMethodBeat.i(17616);
        int topOffset;
        if (spanIndex == spanCount - 1) {
            topOffset = bottomEdge;
            AppMethodBeat.o(17616);
            return topOffset;
        }

        if (spanIndex >= spanCount / 2) {
            topOffset = verticalSpacing - getTopOffset(spanIndex + 1, itemHeight);
            AppMethodBeat.o(17616);
            return topOffset;
        } else {
            topOffset = itemHeight - getTopOffset(spanIndex, itemHeight);
            AppMethodBeat.o(17616);
            return topOffset;
        }
    }
}

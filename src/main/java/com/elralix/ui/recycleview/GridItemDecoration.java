/*
 * Reserves gaps between grid items and paints them with a solid-colour drawable. Builder collects
 * the two spacings, the edge flag and a colour, and it is the only way to create an instance
 * because the constructor is private. getItemOffsets opens a bottom gap under each item and splits
 * horizontalSpacing across columns. onDrawOver then fills those same gaps, first with horizontal
 * bars under items and then with vertical bars to the right of items not in the last column.
 * getSpanCount4 supplies the column count and isEdgeItem the last-row test, and both the offset
 * code and the drawing code use them.
 */
package com.elralix.ui.recycleview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Dimension;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    public Drawable divider;
    public int horizontalSpacing;  //水平间隔
    public int verticalSpacing;  //垂直间隔
    /**
     * When false, items that isEdgeItem marks get no bottom gap and no horizontal bar; Builder
     * defaults it to true.
     */
    public boolean includeEdge;

    public static class Builder {
        public Context context;
        public Resources resources;
        public boolean includeEdge;
        public int verticalSpacing;    //垂直间隔
        public int horizontalSpacing;  //水平间隔
        public int color;

        public Builder(Context context) {
            AppMethodBeat.i(55718);
            this.context = context;
            this.resources = context.getResources();
            this.includeEdge = true;
            this.verticalSpacing = 0;
            this.horizontalSpacing = 0;
            this.color = Color.WHITE;
            AppMethodBeat.o(55718);
        }

        public GridItemDecoration build() {
            // When the dispatcher reports the call as supported, its result is returned as the
            // decoration and no new instance is made.
            PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15894, 5);
            if (result.isSupported) {
                return (GridItemDecoration) result.result;
            }
            AppMethodBeat.i(55765);
            GridItemDecoration decoration = new GridItemDecoration(this.verticalSpacing, this.horizontalSpacing, this.color, includeEdge);
            AppMethodBeat.o(55765);
            return decoration;
        }

        /**
         * set Vertical Spacing in px
         * @param spacing dimen px
         * @return builder
         */
        public Builder setVerticalSpacing(@Dimension int spacing) {
            verticalSpacing = spacing;
            return this;
        }

        /**
         * set whether include edge things, such as border lines and list item spacing.
         *
         * @param include true => include edge, false => no edge
         * @return this
         */
        public Builder setIncludeEdge(boolean include) {
            includeEdge = include;
            return this;
        }

        /**
         * 设置item之间的水平间隔
         * @param spacing  间隔值 单位 px
         * @return builder
         */
        public Builder setHorizontalSpacing(@Dimension int spacing) {
            horizontalSpacing  = spacing;
            return this;
        }
    }

    private GridItemDecoration(int verticalSpacing, int horizontalSpacing, int bgColor, boolean includeEdge) {
        AppMethodBeat.i(55767);
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
        this.horizontalSpacing = horizontalSpacing;
        // One drawable is reused for every bar; each draw sets its bounds first, so no bounds
        // carry over between bars.
        divider = new ColorDrawable(bgColor);
        AppMethodBeat.o(55767);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{c, parent, state}, this, false, 15895, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(55770);
        // Horizontal bars are drawn first, so the vertical bars, which reach verticalSpacing below
        // each item, paint over the crossings.
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
        AppMethodBeat.o(55770);
    }

    /**
     * 设置绘制水平分割线
     */
    public final void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        if (PatchDispatcher.dispatch(new Object[]{canvas, parent}, this, false, 15895, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(55771);
        int childCount = parent.getChildCount();
        int i;
        for (i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // This edge test uses the layout position and the adapter item count, matching
            // getItemOffsets.
            final int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            // A bar is drawn under every non-edge item, and under edge items only when includeEdge
            // is set, matching the 0 bottom offset getItemOffsets gives them.
            if (!isEdgeItem(parent, position, getSpanCount4(parent), parent.getAdapter().getItemCount()) || includeEdge) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getLeft() - params.leftMargin;
                final int right = child.getRight() + params.rightMargin;
                // The bar starts at the item's bottom margin and is verticalSpacing tall, covering
                // exactly the bottom gap that getItemOffsets reserves.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + verticalSpacing;
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
        AppMethodBeat.o(55771);
    }

    /**
     * 设置绘制垂直分割线
     */
    public final void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        if (PatchDispatcher.dispatch(new Object[]{canvas, parent}, this, false, 15895, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(55774);

        int childCount = parent.getChildCount();
        int i;
        for (i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int adapterPosition = parent.getChildViewHolder(child).getAdapterPosition() + 1;
            int spanCount = getSpanCount4(parent);
            // adapterPosition is one-based here, so a multiple of spanCount marks the last column;
            // with spanCount 3, the items at adapter positions 2 and 5 get no vertical bar.
            if (adapterPosition % spanCount != 0) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getTop() - params.topMargin;
                // Extending the bar by verticalSpacing lets it cover the corner where it meets the
                // horizontal bar below the item.
                final int bottom = child.getBottom() + params.bottomMargin + verticalSpacing;
                final int left = child.getRight() + params.rightMargin;
                // The bar is a full horizontalSpacing wide because a column's right offset plus
                // the next column's left offset add up to exactly horizontalSpacing.
                final int right = left + horizontalSpacing;
                // 最后一个child不绘制右侧间隔
                if (i == childCount - 1) {
                    divider.setBounds(left, top, left, bottom);
                } else {
                    divider.setBounds(left, top, right, bottom);
                }
                divider.draw(canvas);
            }
        }
        AppMethodBeat.o(55774);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{outRect, view, parent, state}, this, false, 15895, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(55776);
        int spanCount = getSpanCount4(parent);
        int itemCount = parent.getAdapter().getItemCount();

        final int adapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // A negative position leaves outRect as passed in rather than computing a column from it.
        if (adapterPosition < 0) {
            AppMethodBeat.o(55776);
            return;
        }
        int column = adapterPosition % spanCount;

        // Left and right use the same column split that the vertical bars fill. The top is 0, so
        // each gap between rows comes only from the bottom of the item above. Example: spanCount
        // 2, itemCount 5 and includeEdge false give position 4 a bottom of 0 and positions 0 to 3
        // a bottom of verticalSpacing.
        outRect.set(column * horizontalSpacing / spanCount,
                0,
                horizontalSpacing - (column + 1) * horizontalSpacing / spanCount,
                isEdgeItem(parent, adapterPosition, spanCount, itemCount) ? (includeEdge ? verticalSpacing : 0) : verticalSpacing);
        AppMethodBeat.o(55776);
    }

    /**
     * 获取列数
     */
    public final int getSpanCount4(RecyclerView parent) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{parent}, this, false, 15895, 4);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(55781);
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        AppMethodBeat.o(55781);
        return spanCount;
    }

    /**
     * Decides which items sit on the far edge. For a GridLayoutManager or a vertical
     * StaggeredGridLayoutManager, that is the last row from isLastRow. For a horizontal staggered
     * grid, it is each item whose position + 1 is a multiple of spanCount, so spanCount 3 marks 2,
     * 5 and 8. Any other layout manager yields false.
     */
    public final boolean isEdgeItem(RecyclerView parent, int position, int spanCount, int childCount) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{parent, new Integer(position),
                new Integer(spanCount), new Integer(childCount)}, this, false, 15895, 5);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(55782);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            boolean isLastRow = isLastRow(position, spanCount, childCount);
            AppMethodBeat.o(55782);
            return isLastRow;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager staManager = (StaggeredGridLayoutManager) layoutManager;
            if (staManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                boolean isLastRow = isLastRow(position, spanCount, childCount);
                AppMethodBeat.o(55782);
                return isLastRow;
            } else {
                if ((position + 1) % spanCount == 0) {
                    AppMethodBeat.o(55782);
                    return true;
                }
            }
        }
        AppMethodBeat.o(55782);
        return false;
    }

    /**
     * A full final row counts whole: childCount 6 and spanCount 3 mark positions 3 to 5, while
     * childCount 7 marks only position 6.
     */
    public final boolean isLastRow(int position, int spanCount, int childCount) {
        if (childCount % spanCount == 0) {
            if (position >= childCount - spanCount) {
                return true;
            }
        } else {
            if (position >= (childCount - childCount % spanCount)) {
                return true;
            }
        }
        return false;
    }
}

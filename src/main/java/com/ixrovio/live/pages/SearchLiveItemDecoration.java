/*
 * Reserves and paints the gaps between items of a grid-style RecyclerView. getItemOffsets gives
 * each item room: the horizontal spacing is split by column so every gap between columns comes out
 * equal, and a bottom gap of verticalSpacing is added unless the item is in the last row and
 * includeEdge is false. onDrawOver then fills those gaps with one ColorDrawable, first the strips
 * below items, then the strips to the right of items not in the last column. Both paths rely on
 * getSpanCount3 for the column count and isLastSpanItem for the last-row test. Instances come only
 * from the nested Builder.
 */
package com.ixrovio.live.pages;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class SearchLiveItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One drawable is shared by every strip, and each draw uses whatever bounds were set just
     * before it, so setBounds must always come before draw.
     */
    public Drawable divider;
    public int verticalSpacing;
    public int horizontalSpacing;

    /**
     * When false, items judged to be in the last row get neither a bottom gap nor a bottom strip.
     */
    public boolean includeEdge;

    public final void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        // If the dispatcher reports the call as supported, the method returns at once and none of
        // the drawing below runs.
        if (PatchDispatcher.dispatch(new Object[]{c, parent}, this, false, 3380, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(18899);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int spanSize = getSpanCount3(parent);
            // This passes the child's adapter position and the adapter item count.
            int position = parent.getChildViewHolder(child).getAdapterPosition();
            if (isLastSpanItem(parent, position, spanSize, parent.getAdapter().getItemCount()) && !includeEdge) {
                continue;
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - layoutParams.leftMargin;
            int right = child.getRight() + layoutParams.rightMargin;
            // The strip starts at the outer edge of the bottom margin, so it lands in the gap that
            // getItemOffsets reserved below the item, and it is verticalSpacing tall.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + verticalSpacing;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        AppMethodBeat.o(18899);
    }

    public final void drawVerticalDividers(Canvas c, RecyclerView parent) {
        if (PatchDispatcher.dispatch(new Object[]{c, parent}, this, false, 3380, 2).isSupported) {
            return;
        }

        AppMethodBeat.i(18900);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int spanSize = getSpanCount3(parent);
            int adapterPosition = parent.getChildViewHolder(child).getAdapterPosition();
            // The position is made one-based so the modulo test below hits the last column, e.g.
            // with 3 columns, adapter positions 2, 5 and 8 give 3, 6 and 9 and are skipped.
            int positionIndex = adapterPosition + 1;
            //如果是一行的最后一个， 就直接过滤
            if (positionIndex % spanSize == 0) {
                continue;
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - layoutParams.topMargin;
            // The strip runs past the child's bottom by verticalSpacing so it also fills the
            // corner where it meets the horizontal strip drawn below.
            int bottom = child.getBottom() + layoutParams.bottomMargin + verticalSpacing;
            int left = child.getRight() + layoutParams.rightMargin;
            int right = left + horizontalSpacing;

            //最后一个子项不留右边距
            if (i == childCount - 1) {
                right -= horizontalSpacing;
            }

            //确定绘制背景的范围
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        AppMethodBeat.o(18900);
    }

    public final boolean isInLastRow(int pos, int spanCount, int childCount) {
        // With 7 items and 3 columns the remainder is 1, so only position 6 is in the last row;
        // with 6 items the remainder is 0 and positions 3, 4 and 5 are.
        int remainder = childCount % spanCount;
        if (remainder == 0) {
            if (pos >= childCount - spanCount) {
                return true;
            }
        } else if (pos >= childCount - remainder) {
            return true;
        }
        return false;
    }

    public final int getSpanCount3(RecyclerView parent) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{parent}, this, false, 3380, 4);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }

        AppMethodBeat.i(18903);
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        AppMethodBeat.o(18903);
        return spanCount;
    }


    public final boolean isLastSpanItem(RecyclerView parent, int pos, int spanCount,
                                        int childCount) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{parent, pos, spanCount, childCount}, this, false, 3380, 5);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }

        AppMethodBeat.i(18905);
        // Stays false for any other layout manager, so such items are never treated as last.
        boolean isLastSpan = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            isLastSpan = isInLastRow(pos, spanCount, childCount);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                isLastSpan = isInLastRow(pos, spanCount, childCount);
            } else
            //StaggeredGridLayoutManager && 横向滚动
            {
                // Here the test marks the last item of each span instead of a last row, e.g. with
                // 2 spans positions 1, 3 and 5 match.
                isLastSpan = (pos + 1) % spanCount == 0;
            }
        }
        AppMethodBeat.o(18905);
        return isLastSpan;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{outRect, view, parent, state}, this, false, 3380, 3).isSupported) {
            return;
        }

        AppMethodBeat.i(18902);
        int spanCount = getSpanCount3(parent);
        // The adapter's full item count is used, not the number of children on screen, so the
        // last-row test works on adapter positions.
        int childCount = parent.getAdapter().getItemCount();

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        //位置无效时直接不改变
        if (layoutParams.getViewLayoutPosition() < 0) {
            AppMethodBeat.o(18902);
            return;
        }

        int left, right;
        int position = layoutParams.getViewLayoutPosition();

        //按所在列均分水平间距
        int i = position % spanCount;
        left = i * horizontalSpacing / spanCount;
        right = horizontalSpacing - (i + 1) * horizontalSpacing / spanCount;

        //最后一行时，不包含边缘则底部不要间隔
        if (isLastSpanItem(parent, position, spanCount, childCount)) {
            // Offsets only ever add space below an item, never above it, so the top edge of the
            // list gets no spacing.
            outRect.set(left, 0, right, includeEdge ? verticalSpacing : 0);
        } else {
            outRect.set(left, 0, right, verticalSpacing);
        }

        AppMethodBeat.o(18902);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{c, parent, state}, this, false, 3380, 0).isSupported) {
            return;
        }

        AppMethodBeat.i(18897);
        // Both passes run after the children are drawn, so the strips paint over them. The
        // vertical strips come second and cover the corners.
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
        AppMethodBeat.o(18897);
    }

    /**
     * Private, so instances are made only through Builder.build, which turns the color into the
     * shared ColorDrawable.
     */
    private SearchLiveItemDecoration(@Dimension int verticalSpacing, @Dimension int horizontalSpacing, @ColorInt int color, boolean includeEdge) {
        AppMethodBeat.i(18895);
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
        this.horizontalSpacing = horizontalSpacing;
        this.divider = new ColorDrawable(color);
        AppMethodBeat.o(18895);
    }

    public static class Builder {

        public Resources resources;
        public Context context;
        public boolean includeEdge;
        public int verticalSpacing;
        public int horizontalSpacing;
        public int color;

        public Builder(Context context) {
            AppMethodBeat.i(18881);
            this.context = context;
            this.resources = context.getResources();
            // Defaults: edges are included and both spacings are zero until the setters change
            // them.
            this.includeEdge = true;
            this.verticalSpacing = 0;
            this.horizontalSpacing = 0;
            this.color = -1;
            AppMethodBeat.o(18881);
        }

        public SearchLiveItemDecoration build() {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 3379, 5);
            if (patchResult.isSupported) {
                return (SearchLiveItemDecoration) patchResult.result;
            }

            AppMethodBeat.i(18894);
            // The decoration copies the builder's values as they are when build is called, so
            // later setter calls do not affect it.
            SearchLiveItemDecoration searchLiveItemDecoration = new SearchLiveItemDecoration(verticalSpacing, horizontalSpacing, color, includeEdge);
            AppMethodBeat.o(18894);
            return searchLiveItemDecoration;
        }


        /**
         * Each setter returns the same builder so calls can be chained before build.
         */
        public Builder setVerticalSpacing(@Dimension int verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
            return this;
        }

        public Builder setIncludeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
            return this;
        }

        public Builder setHorizontalSpacing(@Dimension int horizontalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            return this;
        }


    }


}

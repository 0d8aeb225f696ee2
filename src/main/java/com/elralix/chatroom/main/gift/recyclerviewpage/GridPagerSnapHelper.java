/*
 * Works with a horizontal grid whose items fill each page column by column, with row items per
 * column. Position p lies on page p / (row * column), in column (p % (row * column)) / row of that
 * page. findTargetSnapPosition picks a page start on a fling. findSnapView and
 * calculateDistanceToFinalSnap measure each view back to its page's left edge. The listener added
 * in attachToRecyclerView reports a page change once scrolling stops. lastPage is the only state
 * kept between calls.
 */
package com.elralix.chatroom.main.gift.recyclerviewpage;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal grid (GridLayoutManager with row spans) a whole page of row * column items
 * at a time, and reports the adapter position of the page it stops at.
 */
public class GridPagerSnapHelper extends SnapHelper {
    private int row = 1;
    private int column = 1;
    /**
     * Starts at -1 so the first settle on any page, page 0 included, notifies the listener.
     */
    private int lastPage = -1;

    public GridPagerSnapHelper setRow(int row) {
        // Clamped to at least 1, so pageSize is never 0 and the divisions by it do not fail.
        this.row = Math.max(1, row);
        return this;
    }

    public GridPagerSnapHelper setColumn(int column) {
        this.column = Math.max(1, column);
        return this;
    }

    private int pageSize() {
        return row * column;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                    // Only the idle state counts, so a page is reported after the scroll settles,
                    // not during drags or flings.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE || rv.getLayoutManager() == null) {
                        return;
                    }
                    View view = findSnapView(rv.getLayoutManager());
                    if (view == null) {
                        return;
                    }
                    int position = rv.getLayoutManager().getPosition(view);
                    // With 2 rows and 4 columns the page size is 8, so position 13 is on page 1.
                    // The listener receives the position, not the page.
                    int page = position / pageSize();
                    // Only a change of page notifies, so settling back on the same page reports
                    // nothing.
                    if (page != lastPage) {
                        lastPage = page;
                        if (pageTurningListener != null) {
                            pageTurningListener.onPageTurning(position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Left edge of the page that holds the view, from the view's column in that page.
     */
    private int pageStart(RecyclerView.LayoutManager layoutManager, View view) {
        int position = layoutManager.getPosition(view);
        // With 2 rows and 4 columns, position 13 is index 5 in its page, which is column 2. The
        // page's left edge is then this view's left minus two item widths, which holds only while
        // every item has the same measured width.
        int columnInPage = (position % pageSize()) / row;
        return layoutManager.getDecoratedLeft(view) - columnInPage * layoutManager.getDecoratedMeasuredWidth(view);
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // The vertical distance stays 0. The horizontal distance brings the page's left edge
            // to the left padding.
            out[0] = pageStart(layoutManager, targetView) - layoutManager.getPaddingLeft();
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View closest = null;
        int min = Integer.MAX_VALUE;
        // Picks the child whose page edge lies nearest the left padding. All children of one page
        // give the same edge, so the first of them in child order wins. With no children the
        // result is null.
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null) {
                continue;
            }
            int distance = Math.abs(pageStart(layoutManager, child) - layoutManager.getPaddingLeft());
            if (distance < min) {
                min = distance;
                closest = child;
            }
        }
        return closest;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // The page of the leftmost shown item; a fling to the left-hand side goes on to the next page.
        View first = null;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null && (first == null || layoutManager.getDecoratedLeft(child) < layoutManager.getDecoratedLeft(first))) {
                first = child;
            }
        }
        int count = layoutManager.getItemCount();
        // No children or an empty adapter give NO_POSITION, which tells SnapHelper not to snap
        // this fling.
        if (first == null || count == 0) {
            return RecyclerView.NO_POSITION;
        }
        int page = layoutManager.getPosition(first) / pageSize();
        // Only a positive velocityX advances a page. A zero or negative velocity stays on the page
        // of the leftmost shown item.
        if (velocityX > 0) {
            page++;
        }
        // Clamped to the last page: with 13 items and a page of 8 the last page is 1, so a forward
        // fling from page 1 still targets position 8.
        int lastPageIndex = (count - 1) / pageSize();
        return Math.min(page, lastPageIndex) * pageSize();
    }
}

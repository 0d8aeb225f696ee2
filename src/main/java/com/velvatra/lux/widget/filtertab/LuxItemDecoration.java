/*
 * Adds spacing around each item. A span count selects grid mode, which spreads horizontalSpace
 * across each row's columns and adds verticalSpace above every row after the first. Otherwise it
 * works in list mode, adding one gap after every item except the last.
 */
package com.velvatra.lux.widget.filtertab;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 为线性列表和网格布局提供 item 间距。
 */

public class LuxItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Set only by the two-argument constructor, which leaves spanCount at 0 and so selects list
     * mode.
     */
    public int orientation;
    public int spacing;

    public int spanCount;
    public int horizontalSpace;
    public int verticalSpace;

    public LuxItemDecoration(int orientation, int spacing) {
        this.orientation = orientation;
        this.spacing = spacing;
    }

    public LuxItemDecoration(int spanCount, int horizontalSpace, int verticalSpace) {
        this.spanCount = spanCount;
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);

        if (spanCount > 0) {

            // With spanCount 3 and horizontalSpace 12, the offsets are 0/8, 4/4 and 8/0
            // (left/right). Every gap between neighbors then adds up to 12, and every column gives
            // up 8.
            int column = position % spanCount;

            outRect.left = column * horizontalSpace / spanCount;
            outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;

            if (position >= spanCount) {
                outRect.top = verticalSpace;
            }

        } else {
            if (parent.getLayoutManager() == null) return;

            // The last item gets no trailing gap, so the list ends flush with its padding.
            if (position != parent.getLayoutManager().getItemCount() - 1) {
                if (orientation == LinearLayoutManager.VERTICAL) {
                    outRect.bottom = spacing;
                } else {
                    outRect.right = spacing;
                }
            }
        }
    }
}

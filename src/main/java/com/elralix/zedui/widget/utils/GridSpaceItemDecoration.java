/*
 * Computes per-item offsets that space a RecyclerView grid, treating each item as one span, so its
 * column is its position modulo spanCount. Horizontal spacing is split between neighbours; when
 * spacing divides evenly by spanCount, each inner gap totals spacing. Vertical gaps come from
 * edgeSpacing, which stays 0 with the three-argument constructor.
 */
package com.elralix.zedui.widget.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * RecyclerView网格布局时的间隔装饰类
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private int edgeSpacing;
    private boolean includeEdge;

    public GridSpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public GridSpaceItemDecoration(int spanCount, int spacing, int edgeSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(23692);
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With spanCount 3 and spacing 30, the columns get left/right 30/10, 20/20 and 10/30,
            // so inner gaps and outer edges are all 30.
            outRect.left =  spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right =  (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets a top gap, while every item gets edgeSpacing below it.
            if (position < spanCount) { // top edge
                outRect.top =  edgeSpacing;
            }
            outRect.bottom = edgeSpacing; // item bottom
        } else {
            // The same example without edges gives 0/20, 10/10 and 20/0: inner gaps of 30 and no
            // outer margin. Rows after the first get edgeSpacing on top.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = edgeSpacing ; // item top
            }
        }
        AppMethodBeat.o(23692);
    }
}

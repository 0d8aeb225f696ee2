/*
 * A RecyclerView item decoration that spaces a grid of spanCount columns so that every gap between
 * neighbouring columns adds up to spacing. Each item's left and right offsets come from its
 * column, and its top and bottom offsets from whether it sits in the first row. includeEdge
 * chooses whether the outer left and right edges also get spacing.
 */
package com.velvatra.android.luxalbum.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class MediaGridInset extends RecyclerView.ItemDecoration {
    /**
     * Must be non-zero, since both the column and the offsets divide by it.
     */
    public int spanCount;
    public int spacing;
    public boolean includeEdge;
    public int edgeTopOffset;

    public MediaGridInset(int spanCount, int spacing, boolean includeEdge, int edgeTopOffset) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.edgeTopOffset = edgeTopOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{outRect, view, parent, state}, this, false, 14760, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(10832);
        int position = parent.getChildAdapterPosition(view); // item position
        // With includeEdge, spanCount 3 and spacing 30, the columns get left/right offsets of
        // 30/10, 20/20 and 10/30, so each inner gap is 10+20 = 30 and both outer edges get 30.
        int column = position % spanCount; // item column

        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                // The first row uses edgeTopOffset instead of spacing; later rows get their gap
                // from the bottom offset of the row above.
                outRect.top = edgeTopOffset;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges, the same numbers give 0/20, 10/10 and 20/0, so the outer edges are
            // flush and the inner gaps are still 30.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
        AppMethodBeat.o(10832);
    }
}

/*
 * Gives each RecyclerView grid cell offsets so spacing is shared evenly among spanCount columns,
 * deriving the column from the adapter position. With includeEdge the outer sides and the first
 * row's top also get full spacing; without it only the gaps between cells do.
 */
package com.ixrovio.basemoments.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
	public int spanCount;
	public int spacing;
	public boolean includeEdge;

	public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
		this.spanCount = spanCount;
		this.spacing = spacing;
		this.includeEdge = includeEdge;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (PatchDispatcher.dispatch(new Object[]{outRect, view, parent, state}, this, false, 10099, 0).isSupported) {
			return;
		}
		AppMethodBeat.i(15850);
		int position = parent.getChildAdapterPosition(view); // item position
		// spanCount must be positive or this throws ArithmeticException; the column assumes every
		// item takes one span.
		int column = position % spanCount; // item column

		if (includeEdge) {
			// Integer math, left to right. With spanCount 3 and spacing 30, columns get left/right
			// of 30/10, 20/20 and 10/30, so every visible gap is 30.
			outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
			outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

			if (position < spanCount) { // top edge
				outRect.top = spacing;
			}
			outRect.bottom = spacing; // item bottom
		} else {
			// Same example without edges: 0/20, 10/10 and 20/0, so the outer sides are flush and
			// inner gaps are 20.
			outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
			outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
			if (position >= spanCount) {
				outRect.top = spacing; // item top
			}
		}
		AppMethodBeat.o(15850);
	}
}

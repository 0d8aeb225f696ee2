/*
 * A GridLayoutManager that wraps prefetch collection and child layout in catch-all handlers. Any
 * Throwable from either super call is printed and then dropped, so the RecyclerView carries on
 * running instead of passing the failure up. The constructors only forward to the matching
 * GridLayoutManager constructors.
 */
package com.ixrovio.live.pages.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 捕获预取和布局时的异常，避免崩溃
 */
public class GridLayoutManagerFix extends GridLayoutManager {
    public GridLayoutManagerFix(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public GridLayoutManagerFix(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutManagerFix(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Catching Throwable also swallows Errors. A failed prefetch pass just registers fewer
     * positions than usual.
     */
    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        AppMethodBeat.i(2385);
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(2385);
    }

    /**
     * If super throws partway through, the method returns normally with the children only partly
     * laid out for this pass.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        AppMethodBeat.i(2386);
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(2386);
    }
}

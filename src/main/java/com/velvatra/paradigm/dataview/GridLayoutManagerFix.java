/*
 * GridLayoutManager that catches any Throwable thrown during prefetch collection or child layout.
 * It prints the stack trace and returns normally, so the failure does not propagate out of the
 * RecyclerView pass. Both constructors pass straight through to the superclass.
 */
package com.velvatra.paradigm.dataview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class GridLayoutManagerFix extends GridLayoutManager {
    public GridLayoutManagerFix(Context context, int spanCount) {
        super(context, spanCount);
    }


    public GridLayoutManagerFix(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void collectAdjacentPrefetchPositions(final int dx, final int dy, final RecyclerView.State state, final LayoutPrefetchRegistry layoutPrefetchRegistry) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(dx), new Integer(dy), state, layoutPrefetchRegistry}, this, false, 12396,
                0).isSupported) {
            return;
        }
        AppMethodBeat.i(45470);
        // If the superclass throws midway, the registry keeps whatever positions were added before
        // the failure.
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(45470);
    }

    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{recycler, state}, this, false, 12396, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(45473);
        // Catching Throwable covers Errors as well as exceptions. The children may be left partly
        // laid out for this pass, and each later pass calls the superclass again.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(45473);
    }
}

/*
 * A LinearLayoutManager whose smooth scrolls use CenterSmoothScroller. That scroller moves the
 * target item's center onto the center of the layout box rather than to an edge, and it sets its
 * own scroll speed.
 */
package com.ixrovio.beauty.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * <p> 功能: 平滑滚动时把目标项滚动到居中位置的LayoutManager</p>
 *
 */

public class CenterLayoutManager extends LinearLayoutManager {
    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, state, new Integer(position)}, this, false, 12181, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(11988);
        // NO_POSITION is ignored, so no scroll starts.
        if (position == RecyclerView.NO_POSITION) {
            AppMethodBeat.o(11988);
            return;
        }
        final LinearSmoothScroller linearSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
        AppMethodBeat.o(11988);
    }

    public static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // snapPreference is ignored; for a box of 0 to 1000 (center 500) and a view of 100 to
            // 300 (center 200), the result is 300, shifting the view by that much toward the box
            // center.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }


        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: at 480 dpi this is about 0.21, so a 1000-pixel scroll takes
            // about 208 ms.
            return 100f / displayMetrics.densityDpi;
        }
    }
}

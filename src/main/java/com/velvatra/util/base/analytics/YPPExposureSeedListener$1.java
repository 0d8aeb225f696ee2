package com.velvatra.util.base.analytics;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

import org.jetbrains.annotations.NotNull;

/**
 * Scroll half of YPPExposureSeedListener; owner must be set before any callback arrives.
 */
public class YPPExposureSeedListener$1 extends RecyclerView.OnScrollListener {

    public YPPExposureSeedListener owner;

    @Override
    public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(newState)}, this, false, 17658, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(85968);
        super.onScrollStateChanged(recyclerView, newState);
        // The state is stored before flushing, so the flush on reaching idle actually uploads.
        YPPExposureSeedListener.setScrollState(owner, newState);
        YPPExposureSeedListener.flushSeeds(owner);
        AppMethodBeat.o(85968);
    }

    @Override
    public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, false, 17658, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(85979);
        super.onScrolled(recyclerView, dx, dy);
        if (!YPPExposureSeedListener.isEnabled(owner)) {
            AppMethodBeat.o(85979);
            return;
        }
        // 快速惯性滑动时不统计曝光
        if (YPPExposureSeedListener.getScrollState(owner) == RecyclerView.SCROLL_STATE_SETTLING && Math.abs(dy) > 50) {
            AppMethodBeat.o(85979);
            return;
        }
        owner.exposeVisibleItems();
        AppMethodBeat.o(85979);
    }
}

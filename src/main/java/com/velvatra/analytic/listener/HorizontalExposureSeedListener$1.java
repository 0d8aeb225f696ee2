package com.velvatra.analytic.listener;

import android.view.ViewTreeObserver;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

// 首次布局完成后采集并上报
public class HorizontalExposureSeedListener$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    public HorizontalExposureSeedListener owner;

    @Override
    public void onGlobalLayout() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17457, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35339);
        // Runs once, after the first layout with children. It then clears pendingLayout, so later
        // layouts do nothing.
        if (owner.recyclerView.getChildCount() != 0 && owner.pendingLayout) {
            owner.collectVisibleSeeds();
            owner.uploadPendingSeeds();
            owner.pendingLayout = false;
        }
        AppMethodBeat.o(35339);
    }
}

package com.velvatra.analytic.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

// 横向滚动时采集，滚动状态变化时上报
public class HorizontalExposureSeedListener$2 extends RecyclerView.OnScrollListener {
    public HorizontalExposureSeedListener owner;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(newState)}, this, false, 17458, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35342);
        super.onScrollStateChanged(recyclerView, newState);
        // Stored first, so uploadPendingSeeds sees the new state and uploads once scrolling is
        // idle.
        owner.scrollState = newState;
        //滚动停止后如果还存在未上传的数据，立即上报
        owner.uploadPendingSeeds();
        AppMethodBeat.o(35342);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, false, 17458, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(35344);
        super.onScrolled(recyclerView, dx, dy);
        if (!owner.enabled) {
            AppMethodBeat.o(35344);
            return;
        }
        //惯性快速滚动时不采集
        if (owner.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            if (Math.abs(dx) > 50) {
                AppMethodBeat.o(35344);
                return;
            }
        }
        owner.collectVisibleSeeds();
        AppMethodBeat.o(35344);
    }
}

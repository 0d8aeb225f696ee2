package com.velvatra.cardbox.pagecontainer;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velvatra.avenger.base.PatchDispatcher;

public class RecyclerViewPageContainer$4 implements com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    public RecyclerViewPageContainer container;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 15833, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(1501);
        // A null list means no listener is told of the refresh.
        if (container.refreshListeners != null) {
            for (OnRefreshListener listener : container.refreshListeners) {
                // Passes the container's own layout field rather than the RefreshLayout handed to
                // this callback.
                listener.onRefresh(container.refreshLayout);
            }
        }
        AppMethodBeat.o(1501);
    }
}

package com.velvatra.cardbox.pagecontainer;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class RecyclerViewPageContainer$3 extends RecyclerView.OnScrollListener {

    public RecyclerViewPageContainer container;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, false, 15832, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(1499);
        // After this, scrollY is the total vertical offset, not this frame's delta.
        container.scrollY += dy;
        if (container.scrollListeners != null) {
            for (OnScrollListener listener : container.scrollListeners) {
                // Listeners always get 0 for dx and the running total in place of dy. For example,
                // scrolls of 10 then 15 report 10 then 25.
                listener.onScrolled(recyclerView, 0, container.scrollY);
            }
        }
        AppMethodBeat.o(1499);
    }
}

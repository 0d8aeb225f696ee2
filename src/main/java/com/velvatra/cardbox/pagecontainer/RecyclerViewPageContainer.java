/*
 * Connects a SmartRefreshLayout and a RecyclerView to the card box's own refresh and scroll
 * listener types. The container's public fields hold the shared state: the accumulated scroll
 * offset, the two listener lists and the refresh layout. Each nested dispatcher holds a container
 * reference and reads or updates those fields when the library calls it, so that reference must be
 * assigned before the dispatcher is registered. The header and footer creators adapt the card
 * box's creator interfaces to SmartRefreshLayout's default-creator hooks.
 */
package com.velvatra.cardbox.pagecontainer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.cardbox.pagecontainer.interfaces.IDefaultFooterCreator;
import com.velvatra.cardbox.pagecontainer.interfaces.IDefaultHeaderCreator;
import com.velvatra.cardbox.pagecontainer.interfaces.IRefreshFooter;
import com.velvatra.cardbox.pagecontainer.interfaces.IRefreshHeader;

import java.util.List;

/**
 * 卡片分页刷新列表
 */
public class RecyclerViewPageContainer implements IPageContainer<RecyclerView> {

    public SmartRefreshLayout refreshLayout;

    /**
     * Running vertical offset: the sum of every dy received by ScrollListenerDispatcher. Nothing
     * shown here resets it.
     */
    public int scrollY;
    public List<OnScrollListener> scrollListeners;
    public List<OnRefreshListener> refreshListeners;

    public static int getScrollY(RecyclerViewPageContainer container) {
        return container.scrollY;
    }

    /**
     * Returns the value it stored, so the call can be used as an expression.
     */
    public static int setScrollY(RecyclerViewPageContainer container, int scrollY) {
        container.scrollY = scrollY;
        return scrollY;
    }

    /**
     * Returns the field itself, not a copy, and may return null.
     */
    public static List getScrollListeners(RecyclerViewPageContainer container) {
        return container.scrollListeners;
    }

    public static List getRefreshListeners(RecyclerViewPageContainer container) {
        return container.refreshListeners;
    }

    public static SmartRefreshLayout getRefreshLayout(RecyclerViewPageContainer container) {
        return container.refreshLayout;
    }

    public static final class DefaultHeaderCreator implements DefaultRefreshHeaderCreator {

        public IDefaultHeaderCreator headerCreator;

        @NonNull
        @Override
        public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
            // A supported dispatch result replaces the whole method, including the call to
            // headerCreator.
            PatchResult result = PatchDispatcher.dispatch(new Object[]{context, layout}, this, false, 15830, 0);
            if (result.isSupported) {
                return (RefreshHeader) result.result;
            }
            AppMethodBeat.i(1494);
            // IRefreshHeader extends RefreshHeader, so the result is returned unchanged.
            // headerCreator must be set before the library calls this.
            IRefreshHeader iRefreshHeader = headerCreator.createHeader(context, layout);
            AppMethodBeat.o(1494);
            return iRefreshHeader;
        }
    }

    public static final class DefaultFooterCreator implements DefaultRefreshFooterCreator {

        public IDefaultFooterCreator footerCreator;

        @NonNull
        @Override
        public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{context, layout}, this, false, 15831, 0);
            if (result.isSupported) {
                return (RefreshFooter) result.result;
            }
            AppMethodBeat.i(1496);
            // As on the header path, footerCreator must be set first, and IRefreshFooter already
            // is a RefreshFooter.
            IRefreshFooter iRefreshFooter = footerCreator.createFooter(context, layout);
            AppMethodBeat.o(1496);
            return iRefreshFooter;
        }
    }

    public static class ScrollListenerDispatcher extends RecyclerView.OnScrollListener {

        public RecyclerViewPageContainer container;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, false, 15832, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(1499);
            // Accumulates the delta, so two scrolls of dy 30 and then 20 leave scrollY at 50.
            container.scrollY += dy;
            // A null list is skipped, so registering scroll listeners is optional.
            if (container.scrollListeners != null) {
                for (OnScrollListener listener : container.scrollListeners) {
                    // Listeners get dx fixed at 0 and the total offset in the dy slot (30, then 50
                    // in the example above), not the per-event delta.
                    listener.onScrolled(recyclerView, 0, container.scrollY);
                }
            }
            AppMethodBeat.o(1499);
        }
    }

    public static class RefreshListenerDispatcher implements com.scwang.smartrefresh.layout.listener.OnRefreshListener {

        public RecyclerViewPageContainer container;

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 15833, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(1501);
            if (container.refreshListeners != null) {
                for (OnRefreshListener listener : container.refreshListeners) {
                    // Passes the container's SmartRefreshLayout, which is a ViewGroup, rather than
                    // the RefreshLayout argument the library supplied.
                    listener.onRefresh(container.refreshLayout);
                }
            }
            AppMethodBeat.o(1501);
        }
    }
}

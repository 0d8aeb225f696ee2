/*
 * Connects the page's pull-to-refresh layout to the H5 page. Every enablePullToRefresh or
 * closeLoading event first calls initRefreshLayout, which looks up the view with id refresh_layout
 * in the page view. Once it is found, a listener is installed that calls the page's onRefresh JS
 * function. The event then turns refresh on or off, or ends it. The found layout is cached in
 * refreshLayout and shared by all later events.
 */
package com.velvatra.android.h5container.extension.refresh;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.extension.R;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.refresh.layout.SmartRefreshLayout;

public class PullToRefreshPlugin extends H5SimplePlugin {

    /**
     * Null until a lookup finds the view; it stays null on pages without it, and then both actions
     * do nothing.
     */
    private SmartRefreshLayout refreshLayout;

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 10583, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(51444);
        filter.addEvent("enablePullToRefresh");
        filter.addEvent("closeLoading");
        AppMethodBeat.o(51444);
    }

    @Override
    public void handleEvent(final H5BridgeContext context, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{context, event}, this, false, 10583, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(51446);
        String action = event.getAction();
        initRefreshLayout(context);
        if (TextUtils.equals(action, "enablePullToRefresh")) {
            if (event.getParams() != null) {
                // fastjson's getBoolean gives null when enable is missing, so an absent flag
                // leaves the setting unchanged.
                Boolean enable = event.getParams().getBoolean("enable");
                if (refreshLayout != null && enable != null) {
                    refreshLayout.setEnableRefresh(enable);
                }
            }
        } else if (TextUtils.equals(action, "closeLoading")) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        }
        AppMethodBeat.o(51446);
    }

    private void initRefreshLayout(final H5BridgeContext context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 10583, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(51448);
        // The lookup is retried on each event until it succeeds, and the listener is then
        // installed exactly once.
        if (refreshLayout == null) {
            if (h5Context != null && h5Context.getPageView() != null) {
                refreshLayout = h5Context.getPageView().findViewById(R.id.refresh_layout);
            }
            if (refreshLayout == null) {
                AppMethodBeat.o(51448);
                return;
            }
            // The listener captures the context of the event that first found the layout, so
            // onRefresh always goes through that bridge.
            refreshLayout.setOnRefreshListener(layout -> {
                if (PatchDispatcher.dispatch(new Object[]{context, layout}, null, true, 10583, 3).isSupported) {
                    return;
                }
                AppMethodBeat.i(51449);
                context.invokenJsFunction("onRefresh", null);
                layout.finishRefresh(15000);
                AppMethodBeat.o(51449);
            });

        }
        AppMethodBeat.o(51448);
    }
}

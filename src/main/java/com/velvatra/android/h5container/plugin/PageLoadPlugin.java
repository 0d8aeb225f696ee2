/*
 * Drives the page's title bar from bridge events. The constructor that takes an H5TitleBar wires
 * its close button to finish the activity. update_title sets the title, and init_title shows the
 * more icon on the right button with this plugin as its listener. onClick then sends
 * rightButtonClick back through the bridge context saved from the latest event. Built with the
 * no-argument constructor, the plugin has no title bar and these title actions do nothing.
 */
package com.velvatra.android.h5container.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.H5TitleBar;
import com.velvatra.android.h5container.widget.TypeIcon;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.h5container.R;

/**
 * 标题栏处理
 *
 */

public class PageLoadPlugin extends H5SimplePlugin implements View.OnClickListener {

    public static final String ACTION_UPDATE_PROGRESS = "update_progress";
    public static final String ACTION_UPDATE_TITLE = "update_title";
    public static final String ACTION_INIT_TITLE = "init_title";

    public static final String TITLE = "title";
    public static final String PROGRESS = "progress";

    /**
     * Null when the no-argument constructor is used; every use checks for that.
     */
    private H5TitleBar h5TitleBar;

    /**
     * Replaced on each handled event, so clicks go through the bridge of the most recent event and
     * are dropped before any event arrives.
     */
    private H5BridgeContext bridgeContext;


    public PageLoadPlugin() {
    }

    public PageLoadPlugin(H5TitleBar h5TitleBar) {
        AppMethodBeat.i(52976);
        this.h5TitleBar = h5TitleBar;
        // Inside the lambda, this is the plugin, so the dispatcher receives the plugin instance.
        h5TitleBar.setCloseButtonListener(view -> {
            if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 13906, 5).isSupported) {
                return;
            }
            AppMethodBeat.i(52986);
            closeH5Page();
            AppMethodBeat.o(52986);
        });
        AppMethodBeat.o(52976);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 13906, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(52978);
        filter.addEvent(ACTION_UPDATE_TITLE);
        filter.addEvent(ACTION_INIT_TITLE);
        // PullToRefreshPlugin listens for this action too; here it is accepted and ignored.
        filter.addEvent("enablePullToRefresh");
        AppMethodBeat.o(52978);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{bridgeContext, event}, this, false, 13906, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(52979);
        this.bridgeContext = bridgeContext;
        String action = event.getAction();
        JSONObject params = event.getParams();
        if (ACTION_UPDATE_TITLE.equals(action)
                && params != null) {
            String title = params.getString(TITLE);
            // Titles starting with http, which also covers https, are skipped: a page whose title
            // is still its address keeps the previous title.
            if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                if (h5TitleBar != null) {
                    h5TitleBar.setTitle(title);
                }
            }
        } else if (ACTION_INIT_TITLE.equals(event.action)) {
            initTitleBar();
        } else if ("enablePullToRefresh".equals(event.action)) {
            // 不做处理
        }
        AppMethodBeat.o(52979);
    }

    private void initTitleBar() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13906, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(52981);
        if (h5TitleBar != null) {
            h5TitleBar.updateRightButton(TypeIcon.moreKey, null, null);
            h5TitleBar.setRightButtonListener(this);
        }
        AppMethodBeat.o(52981);
    }


    @Override
    public void onClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 13906, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(52984);
        // Only the right button triggers the event; any other view this listener is attached to is
        // ignored.
        if (view.getId() == R.id.right_button) {
            if (bridgeContext != null) {
                bridgeContext.dispatchEvent(new H5Event("rightButtonClick"));
            }
        }
        AppMethodBeat.o(52984);
    }

    private void closeH5Page() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13906, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(52983);
        if (h5Context != null) {
            Activity activity = h5Context.getActivity();
            // A finishing activity is left alone, so finish is not called twice.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        AppMethodBeat.o(52983);
    }
}

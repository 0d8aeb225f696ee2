/*
 * Ties the page's lifetime to account events. On page_init it registers itself as an account
 * listener and, for XxqH5Activity hosts, exposes a JavaScriptBridge to page scripts under the name
 * client; on page_destory it unregisters. While registered, onLogin reloads the web view; logout
 * and update events are ignored. Both page events must arrive for the listener registration to be
 * balanced.
 */
package com.ixrovio.h5container.plugin;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.h5container.JavaScriptBridge;
import com.ixrovio.h5container.XxqH5Activity;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.avenger.base.PatchDispatcher;

public class CompatLifeCyclePlugin extends H5SimplePlugin implements AccountListener {
    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 37, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(33428);
        filter.addEvent("page_init");
        filter.addEvent("page_destory");
        AppMethodBeat.o(33428);
    }


    @Override
    @SuppressLint("JavascriptInterface")
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{bridgeContext, event}, this, false, 37, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(33429);
        if (TextUtils.equals(event.action, "page_init")) {
            // Registering on page_init rather than in onPrepare ties the listener to a loaded
            // page; page_destory removes it again.
            AccountService.getInstance().addListener(this);
            // Hosts of any other type get no client interface, only the account listener.
            if (bridgeContext.getContext() instanceof XxqH5Activity) {
                bridgeContext.getH5Context().createWebView()
                        .addJavascriptInterface(new JavaScriptBridge(bridgeContext), "client");
            }
        } else if (TextUtils.equals(event.action, "page_destory")) {
            AccountService.getInstance().removeListener(this);
        }
        AppMethodBeat.o(33429);
    }

    @Override
    public void onLogin(IAccountService iAccountService, LoginType loginType) {
        if (PatchDispatcher.dispatch(new Object[]{iAccountService, loginType}, this, false, 37, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(33432);
        // h5Context is the field inherited from H5SimplePlugin; createWebView is called twice
        // here, and the reload happens only when the first call returns a view.
        if (h5Context.createWebView() != null) {
            h5Context.createWebView().reload();
        }
        AppMethodBeat.o(33432);
    }

    /**
     * Logout and account updates need no page action, so both callbacks are empty.
     */
    @Override
    public void onLogout(IAccountService iAccountService) {
    }

    @Override
    public void onUpdated(IAccountService iAccountService) {
    }
}

/*
 * Exposes a "hybridBridge" plugin that lets Doric script call the app's H5 container plugins
 * without showing a web page. The constructor schedules an offscreen H5 web view, page, context
 * and bridge context to be built on the UI thread. prepare stores a promise under a script
 * callback id, invokeH5Bridge parses an event string and dispatches it to the bridge context, and
 * the bridge's callbackToWeb resolves the stored promise with the response. prepare must come
 * before a call whose answer is wanted, and invokeH5Bridge fails until the UI-thread setup has
 * run.
 */
package com.velvatra.doric.common;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.core.H5WebContext;
import com.velvatra.android.h5container.page.H5ViewPage;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.concurrent.Callable;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "hybridBridge")
public class DoricHybridBridgePlugin extends DoricJavaPlugin {

    /**
     * Filled in by the UI-thread setup and kept alive for the plugin's lifetime.
     */
    private H5Context h5Context;
    private H5BridgeContext h5BridgeContext;
    /**
     * Holds only the most recent prepare call's promise; every bridge response resolves it.
     */
    private DoricPromise callbackToWebPromise;

    public DoricHybridBridgePlugin(DoricContext doricContext) {
        super(doricContext);
        AppMethodBeat.i(36927);
        // Setup runs asynchronously on the UI thread, so the fields stay null for a short time
        // after construction.
        getDoricContext().getDriver().asyncCall(new Callable() {

            @Override
            public Object call() throws Exception {
                PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10402, 0);
                if (result.isSupported) {
                    return result.result;
                }
                AppMethodBeat.i(36926);
                // The host context is unwrapped to its Activity, which must be a FragmentActivity
                // for the cast below to succeed.
                Activity activity = YPPDoricUtility.unwrap(DoricHybridBridgePlugin.this.getDoricContext().getContext());

                H5WebView h5WebView = new H5WebView(DoricHybridBridgePlugin.this.getDoricContext().getContext());
                if (h5WebView.shareModule != null) {
                    h5WebView.shareModule.register();
                }

                H5ViewPage h5Page = new H5ViewPage();
                h5Page.setWebView(h5WebView);

                h5Context = new H5WebContext((FragmentActivity) activity, h5Page);

                H5PluginManager h5PluginManager = new H5PluginManager(h5Context);
                // The bridge context is subclassed so responses meant for a web page are
                // redirected to the Doric promise instead.
                h5BridgeContext = new H5BridgeContext(h5Context, h5PluginManager) {

                    @Override
                    public void callbackToWeb(String callbackId, String response) {
                        if (PatchDispatcher.dispatch(new Object[]{callbackId, response}, this, false, 10401, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(36921);
                        // Responses with an empty callback id, or arriving before any prepare
                        // call, are dropped.
                        if (TextUtils.isEmpty(callbackId)) {
                            AppMethodBeat.o(36921);
                        } else if (DoricHybridBridgePlugin.this.callbackToWebPromise == null) {
                            AppMethodBeat.o(36921);
                        } else {
                            DoricHybridBridgePlugin.this.callbackToWebPromise.resolve(new JavaValue(response));
                            AppMethodBeat.o(36921);
                        }
                    }

                    // Calls into page script are ignored because no page script exists.
                    @Override
                    public void invokenJsFunction(String functionName, Object data) {
                    }
                };
                AppMethodBeat.o(36926);
                return null;
            }
        }, ThreadMode.UI);
        AppMethodBeat.o(36927);
    }

    @DoricMethod
    public void prepare(JSObject params) {
        if (PatchDispatcher.dispatch(new Object[]{params}, this, false, 10403, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(36928);
        // The callback id must be a string; it identifies the script-side handler that the promise
        // settles.
        String callbackId = params.getProperty("callbackId").asString().value();
        this.callbackToWebPromise = new DoricPromise(getDoricContext(), callbackId);
        AppMethodBeat.o(36928);
    }

    @DoricMethod
    public void invokeH5Bridge(String str) {
        if (PatchDispatcher.dispatch(new Object[]{str}, this, false, 10403, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(36930);
        // Throws a NullPointerException if the UI-thread setup has not yet created the bridge
        // context.
        if (this.h5BridgeContext == null) {
            NullPointerException nullPointerException = new NullPointerException("hybridBridge未初始化，需调用YPPJSBridge.prepared(context)");
            AppMethodBeat.o(36930);
            throw nullPointerException;
        }

        // The raw string is parsed into an event and dispatched to the bridge; any reply comes
        // back through callbackToWeb.
        H5Event h5Event = H5Event.toH5Event(str);
        this.h5BridgeContext.dispatchEvent(h5Event);
        AppMethodBeat.o(36930);
    }
}

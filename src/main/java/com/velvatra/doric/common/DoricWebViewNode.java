/*
 * Wraps an H5 container page as a Doric view node named WebView, so script-side props can load a
 * URL or raw HTML and get a callback when a page finishes loading. build creates the page, stores
 * its H5WebView in the shared h5WebView field, and wires a bridge context, a chrome client and a
 * web client onto it; blend then reads that field. The url and content props are applied only
 * while h5WebView is non-null, so they take effect only after build has run. onPageFinishedId is
 * read when a page finishes, so it can be set before or after build.
 */
package com.velvatra.doric.common;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5WebContext;
import com.velvatra.android.h5container.page.H5ViewPage;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.web.H5WebBridgeContext;
import com.velvatra.android.h5container.web.YppWebChromeClient;
import com.velvatra.android.h5container.web.YppWebViewClient;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

/**
 * @comment web 容器
 **/
@DoricPlugin(name = "WebView")
public class DoricWebViewNode extends ViewNode<View> {
    /**
     * Set once in build from the page; if the page has no web view it stays null, and url and
     * content blends then do nothing.
     */
    private H5WebView h5WebView;
    /**
     * Callback id sent back to script when a page finishes; the empty default means no callback is
     * made.
     */
    private String onPageFinishedId = "";

    public DoricWebViewNode(DoricContext doricContext) {
        super(doricContext);
    }

    @Override
    public void blend(View view, String name, JSValue jsValue) {
        // When the dispatcher reports the call as supported, the method returns at once and none
        // of its own logic runs.
        if (PatchDispatcher.dispatch(new Object[]{view, name, jsValue}, this, false, 10447, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(37965);
        switch (name) {
            case "onPageFinished":
                if (jsValue.isString()) {
                    onPageFinishedId = jsValue.asString().value();
                }
                break;
            case "url":
                if (jsValue.isString() && h5WebView != null) {
                    h5WebView.loadUrl(jsValue.asString().value());
                }
                break;
            case "content":
                if (jsValue.isString() && h5WebView != null) {
                    // The string is loaded as the page body with a text/html MIME type and UTF-8
                    // encoding rather than fetched from a URL.
                    h5WebView.loadData(jsValue.asString().value(), "text/html", "UTF-8");
                }
                break;
            default:
                super.blend(view, name, jsValue);
                break;
        }
        AppMethodBeat.o(37965);
    }

    @Override
    public View build() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 10447, 0);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        AppMethodBeat.i(37963);
        // The unwrapped Activity is later cast to FragmentActivity for the web context, so the
        // host must be a FragmentActivity or build throws.
        final Activity activity = YPPDoricUtility.unwrap(getDoricContext().getContext());
        // Anonymous page subclass whose loading, hide-loading and error-view hooks all return
        // false.
        H5ViewPage h5ViewPage = new H5ViewPage(true, false) {
            @Override
            public boolean showLoading() {
                return false;
            }

            @Override
            public boolean hideLoading() {
                return false;
            }

            @Override
            public boolean showErrorView() {
                return false;
            }
        };
        H5WebContext h5WebContext = new H5WebContext((FragmentActivity) activity, h5ViewPage);
        // The page is created and its view inflated before the web view and pageView are read from
        // it below.
        h5ViewPage.onCreate(activity, null);
        h5ViewPage.onCreateView(LayoutInflater.from(activity), null, null);
        YppWebViewClient yppWebViewClient = null;
        YppWebChromeClient yppWebChromeClient = null;
        H5BridgeContext h5BridgeContext = new H5WebBridgeContext(h5WebContext);
        h5WebView = h5ViewPage.getWebView();
        if (h5WebView != null) {
            h5WebView.setH5BridgeContext(h5BridgeContext);
            // The same bridge context is both set on the web view and exposed to page script under
            // the name YppJsBridge.
            h5WebView.addJavascriptInterface(h5BridgeContext, "YppJsBridge");
            yppWebChromeClient = new YppWebChromeClient(h5BridgeContext);
            h5WebView.setWebChromeClient(yppWebChromeClient);
            yppWebViewClient = new YppWebViewClient(h5BridgeContext) {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    if (PatchDispatcher.dispatch(new Object[]{webView, url}, this, false, 10446, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(37961);
                    super.onPageFinished(webView, url);
                    // The id is read at each page finish, so the most recently blended id is used,
                    // and nothing is sent while it is empty.
                    if (!TextUtils.isEmpty(onPageFinishedId)) {
                        callJSResponse(onPageFinishedId, url);
                    }
                    AppMethodBeat.o(37961);
                }
            };
            h5WebView.setWebViewClient(yppWebViewClient);
            // The page_init event is dispatched through the bridge only after both clients are
            // set.
            h5BridgeContext.dispatchEvent(new H5Event("page_init"));
        }
        // The page's root pageView is returned, not the web view itself, and it is returned even
        // when no web view was found.
        View inflate = h5ViewPage.pageView;
        AppMethodBeat.o(37963);
        return inflate;
    }
}

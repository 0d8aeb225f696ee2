/*
 * Hosts an H5 page inside a fragment. onCreate reads the arguments into url, localUrl, extra and
 * backgroundColor, then picks a view page: one set by the caller, a cached one, or a new one.
 * onCreateView then builds that page's view and takes its WebView. It creates the H5WebContext and
 * wires a bridge context and clients into the WebView. Finally it builds an H5Loader from these
 * fields and starts it. Later lifecycle callbacks go to the loader, and back presses walk the
 * WebView history, so each step depends on fields that earlier steps set.
 */
package com.velvatra.android.h5container;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.core.H5ResultListener;
import com.velvatra.android.h5container.core.H5WebContext;
import com.velvatra.android.h5container.page.H5ViewPage;
import com.velvatra.android.h5container.preload.data.H5LoaderParams;
import com.velvatra.android.h5container.util.H5CommonUtil;
import com.velvatra.android.h5container.util.business.H5UrlUtils;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.web.H5WebBridgeContext;
import com.velvatra.android.h5container.web.YppDownloadListener;
import com.velvatra.android.h5container.web.YppWebChromeClient;
import com.velvatra.android.h5container.web.YppWebViewClient;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.android.h5ext.utils.H5LogUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import java.util.List;

/**
 * H5半打开Fragment
 */

public class H5HalfFragment extends Fragment {
    // url

    public String url;
    /**
     * Event url taken from the arguments by getDoricEventUrl, with "" as the default; it is passed
     * to the loader as its extra parameter.
     */
    public String extra;
    /**
     * Local url taken from the arguments, with "" as the default; both the web view client and the
     * loader params receive it.
     */
    public String localUrl;

    //布局
    public View rootView;

    /**
     * Created by startLoader and set back to null in onDestroyView; every lifecycle forward checks
     * it for null.
     */
    public H5Loader loader;
    // h5Context
    public H5Context h5Context;
    // 数据传递
    public H5BridgeContext bridgeContext;

    /**
     * Taken from viewPage.getWebView() in onCreateView; its session id tags the bridge, the
     * clients and the log lines.
     */
    public H5WebView webView;
    public YppWebViewClient webViewClient;
    public H5ViewPage viewPage;

    //背景色
    public String backgroundColor;

    public boolean loaded = false;
    /**
     * Assigned by setupWebView from the new bridge context, so it is replaced each time the view
     * is rebuilt.
     */
    public H5PluginManager pluginManager;
    /**
     * If set before onCreateView, it is attached to the bridge's plugin manager right after
     * setupWebView.
     */
    public H5PluginManager.PluginFactory pluginFactory;

    /**
     * Returns null until onCreateView has run setupWebView.
     */
    public H5BridgeContext getBridgeContext() {
        return bridgeContext;
    }

    /**
     * Hands the colour parsed from the arguments to the loader; it does nothing when no loader
     * exists, so it must run after startLoader.
     */
    public final void applyBackgroundColor() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13892, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(52320);
        if (loader != null) {
            loader.setBackgroundColor(backgroundColor);
        }
        AppMethodBeat.o(52320);
    }

    /**
     * 初始WebView
     */
    public void setupWebView() {
        // When the patch dispatcher reports the call as handled, the method returns without
        // running its body; the other methods use the same guard.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13892, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(52313);
        // Session id falls back to "" when there is no WebView yet.
        String sessionId = "";
        if (webView != null) {
            sessionId = webView.getSessionId();
        }
        // 初始化bridgeContext
        bridgeContext = new H5WebBridgeContext(h5Context);
        // One new bridge context per call is shared by the JS interface, the download listener and
        // both clients below, so they all see the same session and plugins.
        bridgeContext.setSessionId(sessionId);
        pluginManager = bridgeContext.getPluginManager();
        webView.setH5BridgeContext(bridgeContext);
        // 设置javascript interface
        webView.addJavascriptInterface(bridgeContext, "YppJsBridge");
        // 设置下载监听
        webView.setDownloadListener(new YppDownloadListener(bridgeContext));
        // The client is kept in a field because startLoader passes it into the loader params.
        webViewClient = new YppWebViewClient(bridgeContext, sessionId, localUrl);
        // 设置设置webViewClient
        webView.setWebViewClient(webViewClient);
        // 设置webChromeClient
        webView.setWebChromeClient(new YppWebChromeClient(bridgeContext, sessionId));
        AppMethodBeat.o(52313);
    }


    /**
     * 创建并启动完成页面 loader
     */
    public final void startLoader() {
        // Makes a fresh loader on each call. The params read webViewClient and bridgeContext, so
        // setupWebView must run first, or these would be null or left over from an earlier view.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13892, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(52307);
        loader = new H5Loader();
        H5LoaderParams params = new H5LoaderParams(webView, localUrl, url
                , webViewClient, bridgeContext, extra);
        loader.onCreateView(params);
        AppMethodBeat.o(52307);
    }

    //加载Web数据
    public void loadContent() {
        // Asks the loader to dispatch its init once it is ready; it is skipped when no loader
        // exists.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13892, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(52318);
        if (null != loader) {
            loader.dispatchInitWhenReady();
        }
        AppMethodBeat.o(52318);
    }

    /**
     * 参数解析
     */
    public void parseArguments() {
        // Without arguments every field keeps its old value, which is null on first creation.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13892, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(52301);
        Bundle args = getArguments();
        if (null != args) {
            // When a url transform module is registered, the raw "url" argument goes through it
            // before use.
            if (H5Manager.getUrlTransformModule() != null) {
                url = H5Manager.getUrlTransformModule().transformUrl(args.getString("url"));
            } else {
                url = args.getString("url");
            }
            url = H5CommonUtil.getOrDefault(url, "");
            // The background colour comes from the "yppBackgroundColor" lookup, which is given
            // both the arguments and the resolved url.
            backgroundColor = H5CommonUtil.getParam(args, "yppBackgroundColor", url);
            localUrl = H5CommonUtil.getOrDefault(H5UrlUtils.INSTANCE.getLocalUrl(args, url), "");
            extra = H5CommonUtil.getOrDefault(H5UrlUtils.INSTANCE.getDoricEventUrl(args, url), "");
            logDebug("localLoad:" + localUrl);
        }
        AppMethodBeat.o(52301);
    }

    /**
     * 返回处理，true-消耗，false-不消耗
     */
    public boolean handleBackPress() {
        // A patched result is returned as the answer. Otherwise true means the WebView went back,
        // and false leaves the back press to the host.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 13892, 14);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(52330);
        if (webView != null && webView.canGoBack()) {
            // canGoBack ensures that index current-1 exists. For history [about:blank, A] at index
            // 1, entry 0 is about:blank, so the method returns false instead of showing the blank
            // page.
            if ("about:blank"
                    .equals(webView.copyBackForwardList().getItemAtIndex(webView.copyBackForwardList().getCurrentIndex() - 1).getUrl())) {
                AppMethodBeat.o(52330);
                return false;
            }
            webView.goBack();
            // Tells the page about the navigation through the bridge, with an empty payload.
            bridgeContext.onEvent("webView_goBack", "");
            AppMethodBeat.o(52330);
            return true;
        }
        AppMethodBeat.o(52330);
        return false;
    }

    /**
     * Skips null or empty messages. Each line carries the session id ("" without a WebView) and
     * the current url.
     */
    public final void logDebug(String msg) {
        if (PatchDispatcher.dispatch(new Object[]{msg}, this, false, 13892, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(52332);
        if (!TextUtils.isEmpty(msg)) {
            String session = "";
            if (webView != null) {
                session = webView.getSessionId();
            }
            H5LogUtil.INSTANCE.logAlways("H5HalfFragment " + msg + "; sessionId = " + session + "; url = " + url);
        }
        AppMethodBeat.o(52332);
    }

    /**
     * 设置ViewPage。只有在OnCreate之前调用才会生效，OnCreate之前调用
     */
    public void setViewPage(H5ViewPage viewPage) {
        // h5Context is only assigned in onCreateView, so the exception is thrown once a view has
        // been built; the new page is still stored before the throw.
        if (PatchDispatcher.dispatch(new Object[]{viewPage}, this, false, 13892, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(52309);
        this.viewPage = viewPage;
        if (h5Context != null) {
            IllegalStateException exception = new IllegalStateException("设置自定义的ViewPage需要在onCreate之前调用");
            AppMethodBeat.o(52309);
            throw exception;
        }
        AppMethodBeat.o(52309);
    }

    /**
     * 释放页面持有的 WebView
     */
    public void release() {
        // Passes destruction to the view page directly, without the patch guard or tracing.
        if (viewPage != null) {
            viewPage.onDestroyView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchDispatcher.dispatch(new Object[]{requestCode, resultCode, data}, this, false, 13892, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(52329);
        // Sends the result to every registered listener in list order.
        List<H5ResultListener> listeners = h5Context.getResultListeners();
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); ++i) {
                H5ResultListener listener = listeners.get(i);
                listener.onResult(requestCode, resultCode, data);
            }
        }
        AppMethodBeat.o(52329);
    }

    @Override
    @TrackerDataInstrumented
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 13892, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(52298);
        // Creation is tracked before super.onCreate runs.
        AutoTrackerHelper.trackFragmentCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        logDebug("onCreate");
        // The arguments are parsed before the page exists, so url and the other fields are ready
        // for logging and for the loader.
        parseArguments();
        // A page from setViewPage wins, then a cached page, then a new H5ViewPage.
        if (viewPage == null) {
            viewPage = H5Manager.createCachedPage();
            if (viewPage == null) {
                viewPage = new H5ViewPage(true, false);
            }
        }
        // The page receives the raw arguments, not the parsed fields.
        viewPage.onCreate(getActivity(), getArguments());
        AppMethodBeat.o(52298);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{inflater, container, savedInstanceState}, this, false, 13892, 2);
        if (result.isSupported) {
            return (View) result.result;
        } else {
            AppMethodBeat.i(52304);
            logDebug("onCreateView");
            // The page builds the root view, which also provides the WebView read next.
            rootView = viewPage.onCreateView(inflater, container, savedInstanceState);
            webView = viewPage.getWebView();
            if (webView != null) {
                logDebug("webView is not null");
            } else {
                logDebug("webView is null");
            }
            // The context wraps the page after its view exists; setViewPage checks this field.
            h5Context = new H5WebContext(getActivity(), viewPage);
            setupWebView();
            if (pluginFactory != null) {
                pluginFactory.attach(bridgeContext.getPluginManager());
            }
            // Order matters: the loader needs the bridge and the client from setupWebView, and the
            // colour, init, url load and modules all need the loader.
            startLoader();
            applyBackgroundColor();
            loadContent();
            if (loader != null) {
                loader.loadWebUrl();
                loader.initModules();
            }

            View view = rootView;
            AppMethodBeat.o(52304);
            return view;
        }
    }

    @Override
    @TrackerDataInstrumented
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13892, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(52336);
        super.onDestroy();
        AutoTrackerHelper.trackFragmentDestroy(this);
        AppMethodBeat.o(52336);
    }

    @Override
    public void onDestroyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13892, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(52327);
        super.onDestroyView();
        // Destroys the loader and drops it, so later onPause and onResume calls skip it; the next
        // onCreateView makes a new one.
        if (null != loader) {
            loader.onDestroyView();
        }
        loader = null;
        logDebug("onDestroyView");
        AppMethodBeat.o(52327);
    }

    @Override
    @TrackerDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hidden)}, this, false, 13892, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(52334);
        super.onHiddenChanged(hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
        AppMethodBeat.o(52334);
    }

    @Override
    @TrackerDataInstrumented
    public void onPause() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13892, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(52325);
        super.onPause();
        // Pause is forwarded to the loader, if one exists, before it is logged and tracked.
        if (null != loader) {
            loader.onPause();
        }
        logDebug("onPause");
        AutoTrackerHelper.trackFragmentPause(this);
        AppMethodBeat.o(52325);
    }

    @Override
    @TrackerDataInstrumented
    public void onResume() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13892, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(52322);
        super.onResume();
        // Resume is forwarded to the loader after super.onResume.
        if (null != loader) {
            loader.onResume();
        }
        logDebug("onResume");
        AutoTrackerHelper.trackFragmentResume(this);
        AppMethodBeat.o(52322);
    }

    @Override
    @TrackerDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isVisibleToUser)}, this, false, 13892, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(52338);
        super.setUserVisibleHint(isVisibleToUser);
        // Each visibility change is reported to the tracker after the superclass records it.
        AutoTrackerHelper.trackFragmentVisibilityChanged(this, isVisibleToUser);
        AppMethodBeat.o(52338);
    }
}

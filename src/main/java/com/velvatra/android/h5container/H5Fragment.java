/*
 * Hosts an H5 page inside a Fragment: it reads page options from the arguments and the url, builds
 * a view page holding a WebView, wires a JavaScript bridge, web clients and a loader, then starts
 * loading. Setup runs in a fixed order: onCreate parses options and chooses the view page,
 * onCreateView builds webView, webContext, bridge, loader, nav bar and title bar in turn, and
 * onViewCreated copies the parsed flags onto the WebView. Later lifecycle calls go to the loader
 * and tracking helpers, while back presses, activity results and refresh requests go to the
 * WebView, bridge or result listeners. Each method first calls PatchDispatcher and returns at
 * once, with its result where a value is needed, when that result is marked supported.
 */
package com.velvatra.android.h5container;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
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
import com.velvatra.android.h5container.widget.H5TitleBar;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.android.h5ext.utils.H5LogUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.h5container.R;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;
import com.velvatra.util.base.event.EventManager;

import java.util.List;

import kotlin.Unit;

public class H5Fragment extends Fragment {

    public View rootView;
    public H5ViewPage viewPage;

    /**
     * Built in onCreateView from the activity and viewPage; setViewPage treats a non-null value as
     * the point after which the view page can no longer be replaced.
     */
    public H5Context webContext;
    public H5BridgeContext bridgeContext;
    public H5Loader loader;
    public H5PluginManager.PluginFactory pluginFactory;

    public H5WebView webView;
    /**
     * Assigned in initWebBridge and later handed to the loader through createLoader, so
     * initWebBridge must run first.
     */
    public YppWebViewClient webViewClient;

    public boolean hasPendingState = false;

    /**
     * These string options are filled by parseArguments and stay null when the fragment has no
     * arguments; each flag counts as on only when it equals "1", so null or any other text means
     * off.
     */
    public String url;
    public String title;
    public String disableBack;
    public String localLoad;
    public String loaderArgs;
    public String hideNavBar;
    public String hideStatusBar;
    public String forceHideNavBar;
    public String pullToRefreshEnabled;
    public String loadingArgsFlag;
    public String supportScale;
    public String supportPageComplete;
    public H5TitleBar titleBar;
    public String backgroundColor;
    public String skeletonKey;
    /**
     * Read only from the arguments, not from the url, and false when absent.
     */
    public boolean needRightButtonMore;

    public H5Fragment() {
    }

    @Override
    @TrackerDataInstrumented
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Every return path below is preceded by AppMethodBeat.o with the same id as the
        // AppMethodBeat.i call, so the entry and exit calls always pair up.
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 13891, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(52225);
        AutoTrackerHelper.trackFragmentCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        logMessage("_onCreate");
        // Options are parsed before the view page is created, because viewPage.onCreateView and
        // the later setup steps read these fields.
        parseArguments();
        // A page supplied through setViewPage is kept; otherwise H5Manager is asked for one, with
        // a plain H5ViewPage as fallback when it returns null.
        if (viewPage == null) {
            viewPage = H5Manager.createPage();
            if (viewPage == null) {
                viewPage = new H5ViewPage();
            }
        }

        viewPage.onCreate(getActivity(), getArguments());
        AppMethodBeat.o(52225);
    }

    /**
     * Without arguments nothing is set, so every option stays null and needRightButtonMore stays
     * false.
     */
    public void parseArguments() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13891, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(52229);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.title = bundle.getString("title");
            // When a url transform module is registered, the raw url passes through it before the
            // empty-string fallback is applied.
            if (H5Manager.getUrlTransformModule() != null) {
                this.url = H5Manager.getUrlTransformModule().transformUrl(bundle.getString("url"));
            } else {
                this.url = bundle.getString("url");
            }
            this.url = H5CommonUtil.orDefault(this.url, "");
            // localLoad and loaderArgs are derived from the arguments and the already transformed
            // url, so their values depend on the transform above.
            this.localLoad = H5UrlUtils.INSTANCE.getLocalUrl(bundle, url);
            this.localLoad = H5CommonUtil.orDefault(localLoad, "");
            this.loaderArgs = H5UrlUtils.INSTANCE.getDoricEventUrl(bundle, url);
            this.loaderArgs = H5CommonUtil.orDefault(this.loaderArgs, "");
            logMessage("_initParams localLoad = " + this.localLoad);

            // The loading flag becomes "1" if either the arguments or the url's own parsed
            // parameters contain "_loadingArgs_"; a parse failure is only logged and leaves the
            // flag null.
            if (bundle.containsKey("_loadingArgs_")) {
                loadingArgsFlag = "1";
            } else {
                try {
                    BaseBundle selfBundle = H5CommonUtil.parseBundle(this.url);
                    if (selfBundle != null && selfBundle.containsKey("_loadingArgs_")) {
                        loadingArgsFlag = "1";
                    }
                } catch (Throwable t) {
                    H5LogUtil.INSTANCE.logAlways("H5Fragment parseParams error:" + t.getMessage());
                }
            }
            // Each flag is looked up by key using both the arguments and the url, so a page link
            // can carry options such as yppHideNavBar=1 itself.
            this.hideNavBar = H5CommonUtil.getArgument(bundle, "yppHideNavBar", url);
            disableBack = H5CommonUtil.getArgument(bundle, "yppDisableBack", url);
            supportPageComplete = H5CommonUtil.getArgument(bundle, "yppSupportPageComplete", url);
            hideStatusBar = H5CommonUtil.getArgument(bundle, "yppHideStatusBar", url);
            forceHideNavBar = H5CommonUtil.getArgument(bundle, "yppForceHideNavBar", url);
            pullToRefreshEnabled = H5CommonUtil.getArgument(bundle, "yppPullToRefreshEnabled", url);
            supportScale = H5CommonUtil.getArgument(bundle, "supportScale", url);
            skeletonKey = H5CommonUtil.getArgument(bundle, "skeletonKey", url);
            backgroundColor = H5CommonUtil.getArgument(bundle, "yppBackgroundColor", url);
            //是否显示右上角的more按钮
            needRightButtonMore = bundle.getBoolean("needRightButtonMore", false);
        }
        AppMethodBeat.o(52229);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{inflater, container, savedInstanceState}, this, false, 13891, 2);
        if (result.isSupported) {
            return (View) result.result;
        }
        AppMethodBeat.i(52231);
        logMessage("_onCreateView");
        // The order below is required: webView must exist before the bridge is wired, the bridge
        // and webViewClient must exist before the loader is built, and the plugin factory needs
        // the bridge's plugin manager.
        rootView = viewPage.onCreateView(inflater, container, savedInstanceState);
        webView = viewPage.getWebView();
        logMessage("webView is " + (webView != null ? "not null" : "null"));
        webContext = new H5WebContext(getActivity(), viewPage);
        /* 初始化Bridge */
        initWebBridge();
        /* 创建loader */
        createLoader();
        /* 初始化插件 */
        if (pluginFactory != null) {
            // Plugins are attached only when a factory was set before onCreateView runs.
            pluginFactory.attach(bridgeContext.getPluginManager());
        }
        applyBackgroundColor();
        /* 导航栏 */
        initNavBar();

        registerRefreshEvent();

        setupTitleBar();

        // Loading starts only after the bridge, nav bar, refresh event and title bar are ready, so
        // the page's first events reach a fully wired container.
        if (loader != null) {
            loader.loadWebUrl();
            loader.initModules();
        }
        AppMethodBeat.o(52231);
        return rootView;
    }


    /**
     * Passes backgroundColor to the loader even when it is null; nothing happens if no loader
     * exists yet.
     */
    public final void applyBackgroundColor() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13891, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(52237);
        if (loader != null) {
            loader.setBackgroundColor(backgroundColor);
        }
        AppMethodBeat.o(52237);
    }


    public final void registerRefreshEvent() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13891, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(52239);
        // The fragment is the owner of this registration, which lets onDestroyView remove it with
        // unregisterAny(this).
        EventManager.instance.registerEvent("EVENT_WEBVIEW_REFRESH_LOAD", this,
                this::reloadContent);
        AppMethodBeat.o(52239);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{view, savedInstanceState}, this, false, 13891, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(52243);
        super.onViewCreated(view, savedInstanceState);
        // Swipe-back is turned off only when the host is an H5Activity and yppDisableBack is "1".
        if (getActivity() instanceof H5Activity) {
            ((H5Activity) getActivity()).swipeBackDisabled = "1".equals(disableBack);
        }

        H5LogUtil.INSTANCE.logAlways("onViewCreated");
        // Copies the parsed string flags onto the WebView's fields as booleans, each true only for
        // "1".
        webView.finished = "1".equals(supportScale);
        webView.domainChecked = "1".equals(supportPageComplete);
        webView.initialized = "1".equals(loadingArgsFlag);
        // Gives "1" when skeletonKey is null or empty and "2" otherwise.
        webView.uaVersion = TextUtils.isEmpty(skeletonKey) ? "1" : "2";

        boolean enable = "1".equals(this.pullToRefreshEnabled);
        // Pull-to-refresh stays disabled unless the flag is "1"; when enabled, the refresh layout
        // is looked up in the page view and pulls call onRefreshLoad.
        if (enable) {
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) webContext.getPageView().findViewById(R.id.refresh_layout);
            refreshLayout.setOnRefreshListener(this::onRefreshLoad);
            refreshLayout.setEnableRefresh(true);
        }

        AppMethodBeat.o(52243);
    }

    /**
     * Same steps as reloadContent, but triggered by a pull on the refresh layout.
     */
    private void onRefreshLoad(RefreshLayout refreshLayout) {
        if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 13891, 20).isSupported) {
            return;
        }
        AppMethodBeat.i(52282);
        H5ViewPage viewPage = webContext.createViewPage();

        // If an error view is showing, it is swapped for the loading state and the core view is
        // hidden before the current url is loaded again.
        if (viewPage.isErrorViewVisible()) {
            viewPage.showLoading();
            viewPage.hideErrorView();
            viewPage.hideCoreView();
        }
        webView.loadCurrentUrl();
        AppMethodBeat.o(52282);
    }

    /**
     * Returns Unit because it is registered as the callback for the refresh event; it reloads the
     * current url the same way a pull-to-refresh does.
     */
    private Unit reloadContent() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 13891, 21);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(52285);
        H5ViewPage viewPage = webContext.createViewPage();
        if (viewPage.isErrorViewVisible()) {
            viewPage.showLoading();
            viewPage.hideErrorView();
            viewPage.hideCoreView();
        }
        webView.loadCurrentUrl();
        Unit unit = Unit.INSTANCE;
        AppMethodBeat.o(52285);
        return unit;
    }

    public H5BridgeContext getBridgeContext() {
        return bridgeContext;
    }

    /**
     * Creates the bridge and installs it on the WebView as the "YppJsBridge" JavaScript interface,
     * together with the download listener, chrome client and web view client.
     */
    public void initWebBridge() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13891, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(52252);
        H5WebBridgeContext webBridgeContext = new H5WebBridgeContext(webContext);
        this.bridgeContext = webBridgeContext;
        webView.setH5BridgeContext(webBridgeContext);

        webView.addJavascriptInterface(bridgeContext, "YppJsBridge");
        YppDownloadListener downloadListener = new YppDownloadListener(this.bridgeContext);
        webView.setDownloadListener(downloadListener);

        // The same session id goes to the chrome client, the web view client and the bridge, so
        // all three share one session.
        String sessionId = webView.getSessionId();
        YppWebChromeClient webViewChromeClient = new YppWebChromeClient(this.bridgeContext, sessionId);
        webView.setWebChromeClient(webViewChromeClient);
        // localLoad is handed to the client here, so parseArguments must already have run.
        webViewClient = new YppWebViewClient(this.bridgeContext, sessionId, localLoad);
        webView.setWebViewClient(webViewClient);

        bridgeContext.setSessionId(sessionId);
        AppMethodBeat.o(52252);
    }

    public final void createLoader() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13891, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(52235);
        loader = new H5Loader();
        // Bundles the WebView, both url forms, the client, the bridge and loaderArgs into one
        // parameter object for the loader.
        H5LoaderParams params = new H5LoaderParams(webView, localLoad, url, webViewClient, bridgeContext, loaderArgs);
        loader.onCreateView(params);
        AppMethodBeat.o(52235);
    }

    public void setViewPage(H5ViewPage value) {
        if (PatchDispatcher.dispatch(new Object[]{value}, this, false, 13891, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(52246);
        // The field is assigned before the check, so a late call still replaces viewPage even
        // though it then throws.
        this.viewPage = value;
        // Throws once onCreateView has built webContext, because the page in use is already wired
        // to the WebView and bridge by then.
        if (webContext != null) {
            IllegalStateException e = new IllegalStateException("设置自定义的ViewPage需要在onCreate之前调用");
            AppMethodBeat.o(52246);
            throw e;
        }
        AppMethodBeat.o(52246);
    }

    public void initNavBar() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13891, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(52259);
        // The loader is told to run its init once ready before any nav bar events are sent.
        if (loader != null) {
            loader.dispatchInitWhenReady();
        }
        H5Event event = new H5Event("init_title");
        this.bridgeContext.dispatchEvent(event);
        // With hideNavBar "1" the bar is hidden and a light status bar is requested; any other
        // value asks for the default bar.
        if (TextUtils.equals("1", hideNavBar)) {
            H5Event hideEvent = new H5Event("setNavbarType");
            hideEvent.addParam("type", "hide");
            hideEvent.addParam("statusBarType", "light");
            this.bridgeContext.dispatchEvent(hideEvent);
        } else {
            H5Event hideEvent = new H5Event("setNavbarType");
            hideEvent.addParam("type", "default");
            this.bridgeContext.dispatchEvent(hideEvent);
        }
        // Full screen is applied to the decor view of the window taken from the bridge context.
        if ("1".equals(hideStatusBar)) {
            View decorView = this.bridgeContext.getContext().getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        AppMethodBeat.o(52259);
    }

    @Override
    @TrackerDataInstrumented
    public void onResume() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13891, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(52262);
        super.onResume();
        // The loader is null before onCreateView and after onDestroyView, so these calls are
        // skipped in those phases.
        if (loader != null) {
            loader.onResume();
        }
        AutoTrackerHelper.trackFragmentResume(this);

        AppMethodBeat.o(52262);
    }

    @Override
    @TrackerDataInstrumented
    public void onPause() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13891, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(52265);
        super.onPause();
        if (loader != null) {
            loader.onPause();
        }
        AutoTrackerHelper.trackFragmentPause(this);
        AppMethodBeat.o(52265);
    }

    @Override
    public void onDestroyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13891, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(52267);
        super.onDestroyView();
        // Removes the refresh-event registration made in registerRefreshEvent, so a later refresh
        // signal no longer reaches this fragment.
        EventManager.instance.unregisterAny(this);
        if (this.loader != null) {
            loader.onDestroyView();
        }
        // Clearing the loader makes onResume and onPause skip it until a new view is created.
        this.loader = null;

        AppMethodBeat.o(52267);
    }


    public final void setupTitleBar() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13891, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(52232);
        // With forceHideNavBar "1" the title bar is not fetched, so the title and more button are
        // applied only if titleBar was set earlier.
        if ("1".equals(forceHideNavBar)) {
            H5LogUtil.INSTANCE.logAlways("forceHideNavBar");
        } else {
            titleBar = viewPage.getTitleBar();
        }
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
        // The more button is shown only when needRightButtonMore is true and a title bar exists; a
        // click runs onRightButtonMoreClick.
        if (needRightButtonMore) {
            if (titleBar != null) {
                titleBar.getToolbar().setRightButtonMoreVisible(true);
                titleBar.getToolbar().setRightButtonMoreListener(H5Fragment::onRightButtonMoreClick);
            }
        }
        AppMethodBeat.o(52232);
    }

    /**
     * Static, so PatchDispatcher gets a null instance here; a click only posts the signal and
     * gives no reference to this fragment.
     */
    public static void onRightButtonMoreClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, null, true, 13891, 22).isSupported) {
            return;
        }
        AppMethodBeat.i(52287);
        EventManager.instance.postSignal("EVENT_RIGHT_BUTTON_MORE_CLICK");
        AppMethodBeat.o(52287);
    }


    /**
     * 是否已经处理了后退按钮的事件
     *
     * @return 如果返回true，代表已经处理了后退操作
     */
    public boolean handleBackPressed() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 13891, 18);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(52278);
        // If the entry before the current one is about:blank, false is returned so the caller
        // handles the back press itself. Example: history [about:blank, page A] at index 1 reads
        // index 0, finds about:blank, and returns false without navigating.
        if (webView != null && webView.canGoBack()) {
            WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
            String backUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
            if ("about:blank".equals(backUrl)) {
                AppMethodBeat.o(52278);
                return false;
            } else {
                // Otherwise the WebView goes back and the bridge is sent "webView_goBack" before
                // true is returned.
                webView.goBack();
                bridgeContext.onEvent("webView_goBack", "");
                AppMethodBeat.o(52278);
                return true;
            }
        }
        AppMethodBeat.o(52278);
        return false;
    }

    public final void logMessage(String message) {
        if (PatchDispatcher.dispatch(new Object[]{message}, this, false, 13891, 19).isSupported) {
            return;
        }
        AppMethodBeat.i(52280);
        // Empty or null messages are dropped; others are logged with "H5Fragment" prepended
        // directly, for example "H5Fragment_onCreate; url = ..." with the current url.
        if (!TextUtils.isEmpty(message)) {
            H5LogUtil.INSTANCE.logAlways("H5Fragment" + message + "; url = " + url);
        }
        AppMethodBeat.o(52280);
    }

    public void loadUrl(String url) {
        if (PatchDispatcher.dispatch(new Object[]{url}, this, false, 13891, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(52271);
        // Does nothing until onCreateView has set webView.
        if (webView != null) {
            webView.loadUrl(url);
        }
        AppMethodBeat.o(52271);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchDispatcher.dispatch(new Object[]{requestCode, resultCode, data}, this, false, 13891, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(52275);
        // Each result goes to every listener in webContext, in list order; super.onActivityResult
        // is not called here.
        List<H5ResultListener> listeners = webContext.getResultListeners();
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                H5ResultListener listener = listeners.get(i);
                listener.onResult(requestCode, resultCode, data);
            }
        }
        AppMethodBeat.o(52275);
    }

    @Override
    @TrackerDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // onHiddenChanged, onDestroy and setUserVisibleHint only call super and report the change
        // to AutoTrackerHelper.
        if (PatchDispatcher.dispatch(new Object[]{hidden}, this, false, 13891, 23).isSupported) {
            return;
        }
        AppMethodBeat.i(52290);
        super.onHiddenChanged(hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
        AppMethodBeat.o(52290);
    }

    @Override
    @TrackerDataInstrumented
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13891, 24).isSupported) {
            return;
        }
        AppMethodBeat.i(52293);
        super.onDestroy();
        AutoTrackerHelper.trackFragmentDestroy(this);
        AppMethodBeat.o(52293);
    }

    @Override
    @TrackerDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchDispatcher.dispatch(new Object[]{isVisibleToUser}, this, false, 13891, 25).isSupported) {
            return;
        }
        AppMethodBeat.i(52295);
        super.setUserVisibleHint(isVisibleToUser);
        AutoTrackerHelper.trackFragmentVisibilityChanged(this, isVisibleToUser);
        AppMethodBeat.o(52295);
    }
}

/*
 * WebView subclass that loads H5 pages under a per-domain user-agent mode and adds a user-agent
 * suffix describing the app, device, screen and account. Construction applies fixed WebSettings
 * and the first suffix. loadUrl(String) records the URL in webUrl and asks WhiteDomainCheck for a
 * mode, which it stores in uaMode. It then rebuilds the user agent and loads, blocks or reroutes
 * the page through a transit URL, and reload resolves webUrl through H5DnsResolver before taking
 * the same path. Every method except the plain accessors and prepareForReuse first consults
 * PatchDispatcher, and when the result is marked supported it returns that instead of running its
 * body; AppMethodBeat.i and o bracket those bodies on every exit path.
 */
package com.velvatra.android.h5container.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.manager.H5InjectInitTimeManager;
import com.velvatra.android.h5container.module.H5AppInfoModule;
import com.velvatra.android.h5container.module.H5ShareModule;
import com.velvatra.android.h5container.monitor.ErrorType;
import com.velvatra.android.h5container.util.H5AppUtil;
import com.velvatra.android.h5container.util.H5DisplayUtil;
import com.velvatra.android.h5container.util.H5DnsResolver;
import com.velvatra.android.h5container.util.WhiteDomainCheck;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5ext.utils.H5LogUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.debugservice.DebugService;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.log.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public class H5WebView extends WebView {

    /**
     * Last URL given to either loadUrl overload; it may be rewritten to a DNS-resolved or transit
     * URL, and loadResolvedUrl, reload and loadCurrentUrl all load this field rather than an
     * argument.
     */
    public String webUrl;
    public boolean initialized;
    public boolean domainChecked;
    public boolean finished;
    public H5DnsResolver dnsResolver;
    public H5BridgeContext h5BridgeContext;
    public String sessionId;
    /**
     * Cached reflective handle found by onMeasure on the decor view's parent; stays null when the
     * lookup fails.
     */
    public Method drawDuringAnimMethod;
    /**
     * Starts as "all", so the first user agent carries the user id; applyUserAgentMode replaces it
     * with the white-domain result. "all" adds the user id, "disable" makes buildUserAgent return
     * null, "disabled" makes loadResolvedUrl report an error instead of loading, and "unknow"
     * reroutes the first load through buildTransitUrl.
     */
    public String uaMode = "all";
    public String uaVersion = "1";
    public H5ShareModule shareModule = null;
    public boolean destroyed = false;
    public boolean paused = false;
    /**
     * Set on the first transit rewrite, so later loads in "unknow" mode load their URL directly
     * instead of wrapping it again.
     */
    public boolean urlResolved = false;
    /**
     * Makes the reflective draw-during-animation attempt in onMeasure happen at most once per
     * view, whether or not the method was found.
     */
    public boolean drawDuringAnimSet = false;

    /**
     * Each constructor passes the context through wrapContext before the WebView is built, then
     * runs initWebSettings with the context it was given.
     */
    public H5WebView(Context context) {
        super(wrapContext(context));
        AppMethodBeat.i(56631);
        initWebSettings(context);
        AppMethodBeat.o(56631);
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
        AppMethodBeat.i(56632);
        initWebSettings(context);
        AppMethodBeat.o(56632);
    }

    public H5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(wrapContext(context), attrs, defStyleAttr);
        AppMethodBeat.i(56633);
        initWebSettings(context);
        AppMethodBeat.o(56633);
    }


    /**
     * Returns the given context unchanged unless the patch dispatch supplies a replacement; it is
     * static because it must run inside the super(...) call of the constructors.
     */
    public static Context wrapContext(Context context) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{context}, null, true, 13980, 0);
        if (dispatch.isSupported) {
            return (Context) dispatch.result;
        }
        AppMethodBeat.i(56636);
        AppMethodBeat.o(56636);
        return context;

    }

    /**
     * Below API 24 with an Activity context, asks the decor view's parent, through reflection, to
     * keep drawing while windows animate.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, false, 13980, 1);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(56637);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (Build.VERSION.SDK_INT < 24 && getContext() instanceof Activity) {
            ViewParent parent = ((Activity) getContext()).getWindow().getDecorView().getParent();
            // Returning before drawDuringAnimSet is set means the attempt is repeated on a later
            // measure pass, once the decor view has a parent.
            if (parent == null) {
                AppMethodBeat.o(56637);
                return;
            }
            if (!drawDuringAnimSet) {
                try {
                    // A missing method only prints a stack trace and skips the invoke; the flag
                    // below is still set, so the lookup is not retried.
                    drawDuringAnimMethod = parent.getClass().getMethod("setDrawDuringWindowsAnimating", boolean.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                if (drawDuringAnimMethod != null) {
                    try {
                        drawDuringAnimMethod.invoke(parent, true);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                drawDuringAnimSet = true;
            }
        }
        AppMethodBeat.o(56637);

    }


    /**
     * Composes the user agent as the platform default, then the buildUserAgent suffix, then the
     * optional extra agent from H5AppInfoModule after a space. An exception in the try block is
     * logged and skips the remaining settings, but dnsResolver is still created afterwards for
     * reload.
     */
    public void initWebSettings(Context context) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{context}, this, false, 13980, 2);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(56639);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        try {
            logMessage("开始设置WebSettings, web Cnt = " + H5Manager.getWebCount());
            // Pairs with H5Manager.onWebClosed in destroy; both sides log getWebCount.
            H5Manager.onWebOpened();
            WebSettings webSettings = getSettings();
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            webSettings.setAllowFileAccess(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setAppCacheEnabled(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setSavePassword(false);
            // uaMode is still "all" here, so the first agent includes the user id until a
            // white-domain check sets another mode.
            String userAgent = webSettings.getUserAgentString() + buildUserAgent(context);
            logMessage("_initUserAgent: " + userAgent);
            H5AppInfoModule appInfoModule = H5Manager.getAppInfoModule();
            if (appInfoModule != null) {
                String customUA = appInfoModule.getExtraUserAgent();
                if (!TextUtils.isEmpty(customUA)) {
                    userAgent = userAgent + " " + customUA;
                }
            }
            webSettings.setUserAgentString(userAgent);
            H5InjectInitTimeManager.INSTANCE.markUaEnd();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webSettings.setTextZoom(100);
            initShareModule();
        } catch (Exception e) {
            logMessage("initWebViewSetting() 赋值异常 catch() msg= " + Log.getStackTraceString(e));
        }
        dnsResolver = new H5DnsResolver();
        AppMethodBeat.o(56639);
    }

    /**
     * Creates shareModule by calling newInstance on what H5Manager.getShareModule() returns and
     * casting it; any failure only prints a stack trace and leaves shareModule null.
     */
    public final void initShareModule() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 13980, 3);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(56641);
        if (H5Manager.getShareModule() != null) {
            try {
                shareModule = (H5ShareModule) H5Manager.getShareModule().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(56641);
    }

    /**
     * Rebuilds the agent after uaMode changes. Cutting at the first " bridge/" drops both the old
     * suffix and the extra agent appended after it, so "Base bridge/3.0 (...) yppenv/x extra"
     * becomes "Base" before the new suffix and extra are added, and repeated refreshes never stack
     * copies.
     */
    public void refreshUserAgent() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 13980, 4);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(56643);
        WebSettings webSettings = getSettings();
        String userAgent = webSettings.getUserAgentString();
        if (!TextUtils.isEmpty(userAgent) && userAgent.contains(" bridge/")) {
            userAgent = userAgent.substring(0, userAgent.indexOf(" bridge/"));
        }
        String suffix = buildUserAgent(getContext());
        // In "disable" mode the suffix is null, so only the base agent and any extra agent remain.
        userAgent = userAgent + (suffix == null ? "" : suffix);
        H5AppInfoModule appInfoModule = H5Manager.getAppInfoModule();
        if (appInfoModule != null) {
            String customUA = appInfoModule.getExtraUserAgent();
            if (!TextUtils.isEmpty(customUA)) {
                userAgent = userAgent + " " + customUA;
            }
        }
        logMessage("_refreshUserAgent: " + userAgent);
        webSettings.setUserAgentString(userAgent);
        AppMethodBeat.o(56643);
    }

    /**
     * Records webUrl and loads at once, skipping the white-domain check, uaMode handling and
     * transit rewrite that loadUrl(String) applies.
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{url, additionalHttpHeaders}, this, false, 13980, 5);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(56644);
        webUrl = url;
        super.loadUrl(url, additionalHttpHeaders);
        AppMethodBeat.o(56644);
    }

    /**
     * While the debug floating view is shown, the load runs at once with the current uaMode and
     * agent. Otherwise the action is handed to WhiteDomainCheck through applyUserAgentMode, so the
     * mode is stored and the agent rebuilt before the page loads.
     */
    public final void checkWhiteDomain(String url, @NotNull Function0<Unit> loadUrlAction) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{url, loadUrlAction}, this, false, 13980, 6);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(56646);
        if (DebugService.getInstance().isFloatingViewShown()) {
            loadUrlAction.invoke();
            AppMethodBeat.o(56646);
            return;
        }
        WhiteDomainCheck.INSTANCE.check(url, userAgentMode -> applyUserAgentMode(loadUrlAction, userAgentMode));
        AppMethodBeat.o(56646);
    }

    /**
     * Creates "Id_" plus the current time in milliseconds while the field is empty, then keeps
     * returning it; logMessage calls this, so the first log line fixes the id.
     */
    public String getSessionId() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 13980, 8);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(56652);
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "Id_" + System.currentTimeMillis();
        }
        String str = sessionId;
        AppMethodBeat.o(56652);
        return str;
    }

    /**
     * Goes through loadUrl(String), so the white-domain check runs again; does nothing when no URL
     * was recorded.
     */
    public void loadCurrentUrl() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 13980, 7);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(56649);
        if (!TextUtils.isEmpty(webUrl)) {
            loadUrl(webUrl);
        }
        AppMethodBeat.o(56649);
    }

    /**
     * Passes webUrl through dnsResolver.resolveUrl, stores the result and loads it along the full
     * white-domain path; does nothing when webUrl is empty.
     */
    @Override
    public void reload() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 13980, 10);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(56657);
        if (!TextUtils.isEmpty(webUrl)) {
            webUrl = dnsResolver.resolveUrl(webUrl);
            loadUrl(webUrl);
        }
        AppMethodBeat.o(56657);
    }

    /**
     * Returns null in "disable" mode. Otherwise it builds " bridge/3.0 (" then package and
     * version, the app-info fields, brand and model, Android release, network type, four dp sizes,
     * mock uid, two empty fields and product, app name and app id, ending with ") yppenv/" and the
     * env. All fields are separated by ';'. Package and version come from H5AppInfoModule when
     * non-empty, else from the context and H5AppUtil.
     */
    public final String buildUserAgent(Context context) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{context}, this, false, 13980, 12);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(56660);
        if (uaMode.equals("disable")) {
            AppMethodBeat.o(56660);
            return null;
        }
        H5AppInfoModule h5AppInfoModule = H5Manager.getAppInfoModule();
        StringBuilder builder = new StringBuilder();
        builder.append(" bridge/3.0").append(" (");
        String packageName = context.getPackageName();
        builder.append((h5AppInfoModule != null && !TextUtils.isEmpty(h5AppInfoModule.getAppPackageName())) ? h5AppInfoModule.getAppPackageName() : packageName).append(" ");
        builder.append((h5AppInfoModule != null && !TextUtils.isEmpty(h5AppInfoModule.getAppVersion())) ? h5AppInfoModule.getAppVersion() : H5AppUtil.getVersionName());
        if (h5AppInfoModule != null) {
            builder.append(";");
            // The user id and its ';' appear only in "all" mode.
            if (uaMode.equals("all")) {
                builder.append(h5AppInfoModule.getUserId()).append(";");
            }
            // App-info values, brand, model and release pass through sanitizeUserAgent so a line
            // break cannot split the header value.
            builder.append(sanitizeUserAgent(h5AppInfoModule.getDeviceId()));
            builder.append(";").append(sanitizeUserAgent(h5AppInfoModule.getChannel()));
        }
        builder.append(";");
        String brand = Build.BRAND;
        builder.append(sanitizeUserAgent(brand)).append(" ");
        // The brand is removed from the model so it isn't repeated: brand "Acme" and model "Acme
        // X1" give "Acme" + " " + " X1", that is "Acme  X1".
        builder.append(sanitizeUserAgent(Build.MODEL.replace(brand, ""))).append(";");
        builder.append("Android").append(" ").append(sanitizeUserAgent(Build.VERSION.RELEASE));
        if (h5AppInfoModule != null) {
            builder.append(";");
            builder.append(sanitizeUserAgent(h5AppInfoModule.getNetworkType()));
        }
        builder.append(";");
        // Status bar, navigation bar, screen width and height, each converted from pixels by
        // H5DisplayUtil.pxToDp and separated by spaces.
        builder.append(H5DisplayUtil.pxToDp(getStatusBarHeight())).append(" ");
        builder.append(H5DisplayUtil.pxToDp(LuxScreenUtil.getNavigationBarHeight(context))).append(" ");
        builder.append(H5DisplayUtil.pxToDp(getScreenWidth())).append(" ");
        builder.append(H5DisplayUtil.pxToDp(getScreenHeight())).append(";");
        builder.append(getMockUid()).append(";");
        // These two appends after the mock uid leave two empty fields before the product section.
        builder.append(";");
        builder.append(";");
        if (h5AppInfoModule != null) {
            builder.append(h5AppInfoModule.getProductId()).append(" ");
            // The app name is URL-encoded so spaces in it cannot be mistaken for the separators of
            // this space-separated section.
            builder.append(encodeUrl(h5AppInfoModule.getAppName())).append(" ");
            builder.append(h5AppInfoModule.getAppId());
        }
        builder.append(") ");
        builder.append("yppenv/");
        if (h5AppInfoModule != null) {
            builder.append(h5AppInfoModule.getEnv());
        }
        String str = builder.toString();
        AppMethodBeat.o(56660);
        return str;
    }

    /**
     * Returns "" unless ApiServiceManager reports mock mode; then returns the "uid" query
     * parameter of the mock URL, so "...?uid=123" gives "123". A missing parameter or an empty
     * mock URL gives "".
     */
    private String getMockUid() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 13980, 19);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(56670);
        if (!ApiServiceManager.getInstance().openMock()) {
            AppMethodBeat.o(56670);
            return "";
        }
        String mockUrl = ApiServiceManager.getInstance().getMockUrl();
        String mockUid = "";
        if (!TextUtils.isEmpty(mockUrl)) {
            String uid = Uri.parse(mockUrl).getQueryParameter("uid");
            if (uid != null) {
                mockUid = uid;
            }
        }
        AppMethodBeat.o(56670);
        return mockUid;
    }

    /**
     * Looks up the platform dimen "status_bar_height" by name through the application resources; 0
     * when the identifier is not found.
     */
    private int getStatusBarHeight() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 13980, 15);
        if (dispatch.isSupported) {
            return (int) dispatch.result;
        }
        AppMethodBeat.i(56664);
        int statusBarHeight = 0;
        int statusBarResId = getContext().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarResId > 0) {
            statusBarHeight = getContext().getApplicationContext().getResources().getDimensionPixelSize(statusBarResId);
        }
        AppMethodBeat.o(56664);
        return statusBarHeight;

    }

    /**
     * Same lookup as getStatusBarHeight for the platform "navigation_bar_height" dimen, with 0
     * when it is not found.
     */
    private int getNavigationBarHeight() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 13980, 16);
        if (dispatch.isSupported) {
            return (int) dispatch.result;
        }
        AppMethodBeat.i(56667);
        int navigationBarHeight = 0;
        int resId = getContext().getApplicationContext().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resId > 0) {
            navigationBarHeight = getContext().getApplicationContext().getResources().getDimensionPixelSize(resId);
        }
        AppMethodBeat.o(56667);
        return navigationBarHeight;
    }

    /**
     * Raw pixel width from LuxScreenUtil; buildUserAgent converts it to dp.
     */
    private int getScreenWidth() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 13980, 17);
        if (dispatch.isSupported) {
            return (int) dispatch.result;
        }
        AppMethodBeat.i(56668);
        int w = LuxScreenUtil.getScreenWidth();
        AppMethodBeat.o(56668);
        return w;
    }

    /**
     * Raw pixel height from LuxScreenUtil; buildUserAgent converts it to dp.
     */
    private int getScreenHeight() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 13980, 18);
        if (dispatch.isSupported) {
            return (int) dispatch.result;
        }
        AppMethodBeat.i(56669);
        int h = LuxScreenUtil.getScreenHeight();
        AppMethodBeat.o(56669);
        return h;
    }


    public String getWebUrl() {
        return webUrl;
    }


    public H5BridgeContext getH5BridgeContext() {
        return h5BridgeContext;
    }

    public void setH5BridgeContext(H5BridgeContext h5BridgeContext) {
        this.h5BridgeContext = h5BridgeContext;
    }

    /**
     * webUrl is recorded before the check because loadResolvedUrl loads the field; the load itself
     * happens only inside checkWhiteDomain's action.
     */
    @Override
    public void loadUrl(String url) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{url}, this, false, 13980, 9);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(56654);
        webUrl = url;
        checkWhiteDomain(url, () -> {
            return loadResolvedUrl(url);
        });
        AppMethodBeat.o(56654);
    }

    /**
     * In "disabled" mode it reports page_error through triggerError and loads nothing. In "unknow"
     * mode the first call replaces webUrl with a transit URL wrapping the argument. It then calls
     * super.loadUrl, which skips this class's override so the check cannot recurse, and returns
     * null where Unit is expected.
     */
    private Unit loadResolvedUrl(String normalizedUrl) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{normalizedUrl}, this, false, 13980, 23);
        if (dispatch.isSupported) {
            return (Unit) dispatch.result;
        }
        AppMethodBeat.i(56684);
        if (uaMode.equals("disabled")) {
            triggerError();
            AppMethodBeat.o(56684);
            return null;
        }
        if (uaMode.equals("unknow") && !urlResolved) {
            urlResolved = true;
            webUrl = buildTransitUrl(normalizedUrl);
        }
        super.loadUrl(webUrl);
        AppMethodBeat.o(56684);
        return null;
    }

    /**
     * The host prefix follows debug state: "test-" while the floating view is shown, else "uat-"
     * in debug mode, else none. The source URL is encoded into the url parameter, so its own query
     * and fragment survive as one value.
     */
    public final String buildTransitUrl(String sourceUrl) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{sourceUrl}, this, false, 13980, 11);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(56659);
        String base = "https://";
        if (DebugService.getInstance().isFloatingViewShown()) {
            base = "https://test-";
        } else if (DebugService.getInstance().isDebugMode()) {
            base = "https://uat-";
        }
        String transitUrl = base + "web.sample.example/transit?url=" + encodeUrl(sourceUrl);
        AppMethodBeat.o(56659);
        return transitUrl;
    }

    /**
     * Order matters: uaMode is set first because refreshUserAgent reads it through buildUserAgent,
     * and the agent is refreshed before the action, so the load goes out with the mode-specific
     * agent.
     */
    private Unit applyUserAgentMode(Function0<Unit> loadUrlAction, String userAgentMode) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{loadUrlAction, userAgentMode}, this, false, 13980, 24);
        if (dispatch.isSupported) {
            return (Unit) dispatch.result;
        }
        AppMethodBeat.i(56685);
        uaMode = userAgentMode;
        refreshUserAgent();
        loadUrlAction.invoke();
        AppMethodBeat.o(56685);
        return null;
    }

    /**
     * Empty input returns "" without encoding; the value must not be null because isEmpty is
     * called on it.
     */
    public final String encodeUrl(String value) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{value}, this, false, 13980, 13);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(56662);
        if (value.isEmpty()) {
            AppMethodBeat.o(56662);
            return "";
        }
        String encode = Uri.encode(value);
        AppMethodBeat.o(56662);
        return encode;
    }

    /**
     * Copies the value and drops every '\n' and '\r'. Each dropped character sends a Soraka report
     * and logs the full value, so "ab\r\nc" gives "abc" with two reports. The value must be
     * non-null.
     */
    public final String sanitizeUserAgent(String value) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{value}, this, false, 13980, 14);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(56663);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch == '\n' || ch == '\r') {
                Soraka.INSTANCE.reportErrorWithContent("WEB_CONTAINER", "USER_AGENT_INVALID", "userAgent 无效 包含特殊字符", value);
                LogUtil.i("[userAgentParam] " + value);
                builder.append("");
            } else {
                builder.append(ch);
            }
        }
        String str = builder.toString();
        AppMethodBeat.o(56663);
        return str;
    }

    /**
     * Skips null or empty messages; the line gets the session id, created on first use, and the
     * current webUrl.
     */
    public final void logMessage(String message) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{message}, this, false, 13980, 21);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(56682);
        if (!TextUtils.isEmpty(message)) {
            H5LogUtil.INSTANCE.logAlways("H5WebView " + message + "; sessionId = " + getSessionId() + "; url = " + webUrl);
        }
        AppMethodBeat.o(56682);
    }

    /**
     * Called by WebViewPool before a pooled view is handed out again: the history of the last
     * page goes and the user agent is built anew for the current account.
     */
    public void prepareForReuse() {
        clearHistory();
        refreshUserAgent();
    }

    /**
     * After super.destroy, the bridge context is cleared, so triggerError stops dispatching, and
     * H5Manager is told the view closed, mirroring onWebOpened.
     */
    @Override
    public void destroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13980, 22).isSupported) {
            return;
        }
        AppMethodBeat.i(56683);
        super.destroy();
        h5BridgeContext = null;
        H5Manager.onWebClosed();
        logMessage("destroy web Cnt = " + H5Manager.getWebCount());
        AppMethodBeat.o(56683);
    }

    /**
     * Without a bridge context it returns silently. Otherwise it sends the page a "page_error"
     * event with the DISABLE_SCOPE code and message, then logs the same pair.
     */
    public final void triggerError() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 13980, 20);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(56671);
        if (h5BridgeContext == null) {
            AppMethodBeat.o(56671);
            return;
        }
        H5Event h5Event = new H5Event();
        h5Event.action = "page_error";
        h5Event.params = new JSONObject();
        h5Event.params.put("errorCode", ErrorType.DISABLE_SCOPE.getErrorCode());
        h5Event.params.put("errorMsg", ErrorType.DISABLE_SCOPE.getErrorMsg());
        h5BridgeContext.dispatchEvent(h5Event);
        logMessage("_triggerError errorCode = " + ErrorType.DISABLE_SCOPE.getErrorCode() + "; errorMsg = " + ErrorType.DISABLE_SCOPE.getErrorMsg());
        AppMethodBeat.o(56671);
    }
}

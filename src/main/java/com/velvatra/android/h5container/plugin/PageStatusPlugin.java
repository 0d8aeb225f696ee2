/*
 * Tracks one H5 page's load lifecycle from bridge events and switches the page between loading,
 * content and error views, sending tracker and monitor reports along the way. handleEvent branches
 * on event.action: page_start resets the per-load flags and start time, and page_complete or
 * page_error set the end time, pick the view and report. Two Runnables posted through h5Context
 * drive the delayed work. loading runs at once on page_init, and error fires after 10 seconds
 * unless completion, error or page_destory removes it. JS and native progress values are blended
 * by the page rate, and a value below previousProgress is dropped.
 */
package com.velvatra.android.h5container.plugin;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.MonitorSubType;
import com.bx.soraka.MonitorType;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.manager.H5InjectInitTimeManager;
import com.velvatra.android.h5container.monitor.ErrorType;
import com.velvatra.android.h5container.monitor.H5CNDIPHelper;
import com.velvatra.android.h5container.monitor.H5Monitor;
import com.velvatra.android.h5container.monitor.H5ReportEvent;
import com.velvatra.android.h5container.page.H5ViewPage;
import com.velvatra.android.h5container.util.H5ErrorMsgUtil;
import com.velvatra.android.h5container.util.H5ProcessUtils;
import com.velvatra.android.h5container.util.business.H5UrlUtils;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.web.H5WebProcessBridgeContext;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.android.h5ext.utils.H5LogUtil;
import com.velvatra.h5container.R;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.tracker.YppTracker;
import com.velvatra.util.base.rx.RxSchedulers;
import com.velvatra.util.base.rx.SimpleSubscriber;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;

import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds per-load state for a single H5WebView; the flags and timestamps below are changed only by
 * handleEvent and the helpers it calls.
 */
public class PageStatusPlugin extends H5SimplePlugin{
    /*页面开始*/
    public static final String ACTION_LOAD_START = "page_start";
    /*页面加载完成*/
    private static final String ACTION_LOAD_FINISH = "page_complete";
    /*页面加载失败*/
    public static final String ACTION_LOAD_ERROR = "page_error";
    /*重新加载页面*/
    public static final String ACTION_REFRESH_PAGE = "refresh_page";
    /*jsBridge 加载完成*/
    public static final String ACTION_JS_BRIDGE_LOAD = "page_bridge_load";
    /*Native Plugins 加载完毕*/
    public static final String ACTION_LOAD_NATIVE_FINISH = "native_page_complete";
    /**
     * Source of the URLs used in reports, of the progress read by the timeout check, and the view
     * made visible when no error view can be shown.
     */
    private H5WebView webView;


    /**
     * -1 means no timestamp yet. Elapse values in the tracker maps are computed as end - start
     * even if start is still -1, but reportSuccessAPM is called only when start > 0.
     */
    private long start = -1;
    private long end = -1;
    /**
     * isPageError decides whether page_complete shows content or the error view; isPageFinish
     * stops a second success report and stops native_page_complete from rearming the timeout.
     */
    private boolean isPageError;
    private boolean isPageFinish = false;

    /**
     * JS层发送的进度值
     */
    private float outerProgress = 0f;

    /**
     * 原生层update_progress事件的进度值
     */
    private float innerProgress = 0f;

    /**
     * 上一次的进度值，不能比这个值小，默认从0开始
     */
    private float previousProgress = 0f;

    /**
     * 当前加载进度
     */
    private float loadProgress;


    /**
     * h5Context, read throughout this class, is not assigned here.
     */
    public PageStatusPlugin(H5WebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {

        // Each action registered here has a branch in handleEvent; an action added here without a
        // branch falls through and does nothing.
        filter.addEvent("page_init");
        filter.addEvent(ACTION_LOAD_START);
        filter.addEvent(ACTION_LOAD_ERROR);
        filter.addEvent(ACTION_LOAD_FINISH);
        filter.addEvent(ACTION_REFRESH_PAGE);
        filter.addEvent(ACTION_JS_BRIDGE_LOAD);
        filter.addEvent(ACTION_LOAD_NATIVE_FINISH);
        filter.addEvent("page_loadProgress");
        filter.addEvent("update_progress");
        filter.addEvent("page_destory");
    }


    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        // Events from a web-process bridge context are ignored entirely, so none of the state or
        // views below change for them.
        if (bridgeContext instanceof H5WebProcessBridgeContext) {
            //远程进程webview无需处理loading页和errorview
            return;
        }
        if (h5Context.getActivity() == null) {
            return;
        }
        // Stops view changes and reposted callbacks once the activity is going away.
        if (h5Context.getActivity().isFinishing()) {//页面做finish被回收，不作任何处理
            return;
        }
        /**
         * 页面初始化，如：显示LoadingView
         */
        if ("page_init".equals(event.action)) {
            isPageFinish = false;
            // The loading view goes up on the next message-loop pass. The error runnable acts as a
            // 10-second watchdog that completion, error and destroy events cancel.
            h5Context.postDelayed(loading, 0);
            h5Context.postDelayed(error, 10000L);

            Map<String, String> map = new HashMap<>();
            map.put("link", webView.getUrl());
            YppTracker.trackClickLegacyMap("ElementId-9GA5GDEG", map);
        } else if (ACTION_LOAD_START.equals(event.action)) {
            /**
             * 页面开始加载
             */
            isPageError = false;
            isPageFinish = false;
            // Resetting previousProgress lets the new load's bar start again from zero.
            previousProgress = 0f;
            start = System.currentTimeMillis();
            final Map<String, String> map = new HashMap<>();
            map.put("link", webView.getUrl());
            map.put("loadingType", webView.uaVersion);
            YppTracker.trackClickLegacyMap("ElementId-828GC988", map);
        } else if (ACTION_LOAD_ERROR.equals(event.action)) {
            /**
             * 页面加载失败，显示errorView
             */
            h5Context.removeCallbacks(error);
            h5Context.removeCallbacks(loading);
            // With no params the code stays 0 and the message empty, so showErrorView takes its
            // no-message path.
            int errorCode = 0;
            String errorMsg = "";
            // Marking the page finished and errored means a later page_complete sends no success
            // report and shows the error view again.
            isPageFinish = true;
            isPageError = true;
            if (event.getParams() != null) {
                errorCode = event.getParams().getIntValue("errorCode");
                errorMsg = event.getParams().getString("errorMsg");
            }

            showErrorView(errorCode, errorMsg);
            end = System.currentTimeMillis();
            Map<String, String> map = new HashMap<>();
            map.put("link", webView.getUrl());
            map.put("elapse", String.valueOf(end - start));
            map.put("errorCode", String.valueOf(errorCode));
            YppTracker.trackClickLegacyMap("ElementId-92HC9F22", map);
            reportErrorAPM(errorCode, errorMsg);

        } else if (ACTION_LOAD_FINISH.equals(event.action)) {
            /**
             * 页面加载完成
             */
            if (h5Context.getConfig().progressEnabled && h5Context.getH5Page().getRate() != 1f) {
                if (outerProgress < innerProgress) {
                    innerProgress = 0F;
                    h5Context
                            .removeCallbacks(error);
                    return;
                } else {
                    loadProgress = 100f;
                    updateLoadingProgressValue(100f);
                }
            }

            end = System.currentTimeMillis();
            // A success report goes out only once per load and only when no error was seen.
            if (!isPageError && !isPageFinish) {
                if (start > 0) reportSuccessAPM();
            }
            isPageFinish = true;
            h5Context.removeCallbacks(error);
            h5Context.removeCallbacks(loading);
            if (!isPageError) {
                showCoreView();
                Soraka.INSTANCE.recordMonitor("Page", MonitorType.CUSTOM, "WebViewInit", MonitorSubType.END, "loadEnd", false);
            } else {
                showErrorView();
            }
            //记录H5WebView初始化时间
            H5InjectInitTimeManager.INSTANCE.doLoadEnd(webView);
            // Ends a pull-to-refresh animation if the root view has the refresh layout.
            SmartRefreshLayout smartRefreshLayout = h5Context.getRootView().findViewById(R.id.refresh_layout);
            if (smartRefreshLayout != null) smartRefreshLayout.finishRefresh();
            Map<String, String> map = new HashMap<>();
            map.put("link", webView.getUrl());
            map.put("loadingType", webView.uaVersion);
            map.put("elapse", String.valueOf(end - start));
            YppTracker.trackClickLegacyMap("ElementId-26626D26", map);
        } else if (ACTION_REFRESH_PAGE.equals(event.action)) {
            // Reloads and at once swaps back to the content view, hiding any error or loading
            // view.
            webView.loadCurrentUrl();
            showCoreView();
        } else if (ACTION_JS_BRIDGE_LOAD.equals(event.action)) {
            jsBridgeLoaded();
        } else if (ACTION_LOAD_NATIVE_FINISH.equals(event.action)) {
            // Restarts the 10-second watchdog; removing first keeps only one error callback
            // pending.
            if (!isPageFinish) {
                h5Context.removeCallbacks(error);
                h5Context.postDelayed(error,
                        10000L);
            }
        } else if ("page_loadProgress".equals(event.action)) {
            final JSONObject params = event.params;
            if (params == null) {
                return;
            }

            outerProgress = params.getFloat("value");
            // The native share is fixed at rate*100 and JS progress fills the rest; for example,
            // rate 0.3 and value 50 give 30 + 0.7*50 = 65.
            float currentProgress = h5Context.getH5Page().getRate() * 100f
                    + (1f - h5Context.getH5Page().getRate()) * outerProgress;

            // The bar never moves backwards within a load. A value below the last one shown is
            // dropped, and previousProgress is reset to 0 when a new load starts.
            if (currentProgress < previousProgress) {
                return;
            }
            loadProgress = currentProgress;
            previousProgress = currentProgress;
            updateLoadingProgressValue(currentProgress);
        } else if ("update_progress".equals(event.action)) {
            final JSONObject params = event.params;
            if (params == null) {
                return;
            }
            // The native value is scaled by rate, so with rate 0.3 a progress of 80 shows as 24,
            // staying inside the native share used by page_loadProgress.
            innerProgress = params.getInteger("progress");

            float currentProgress = h5Context.getH5Page().getRate() * innerProgress;

            // Same rule as page_loadProgress: a value lower than the last one shown is dropped.
            if (currentProgress < previousProgress) {
                return;
            }
            loadProgress = currentProgress;
            previousProgress = currentProgress;
            updateLoadingProgressValue(loadProgress);
        } else if ("page_destory".equals(event.action)) {
            // Only the watchdog is cancelled; a pending loading callback is left in place.
            h5Context.removeCallbacks(error);
        }
    }


    /**
     * 显示loading
     */
    private final Runnable loading = () -> showLoading();

    /**
     * 超过一段时间未加载完毕，白屏时显示errorView，并上报错误
     */
    private final Runnable error = () -> {
        // Progress exactly 10 is handled as a white screen and swaps in the error view; any other
        // progress is only reported as a timeout, and the views stay as they are.
        AppMethodBeat.i(53031);
        if (webView != null && webView.getProgress() == 10) {
            showErrorView();
            ErrorType blank = ErrorType.WHITE_SCREEN;

            reportErrorAPM(blank.getErrorCode(), blank.getErrorMsg());
        } else {
            ErrorType timeout = ErrorType.TIMEOUT;

            reportErrorAPM(timeout.getErrorCode(), timeout.getErrorMsg());
        }
        AppMethodBeat.o(53031);
    };


    /**
     * Generic error path: code 0 and a null message skip the location and message lookup.
     */
    private void showErrorView() {
        AppMethodBeat.i(53005);
        showErrorView(0, null);
        AppMethodBeat.o(53005);
    }

    private void showErrorView(int errorCode, String errorMsg) {
        AppMethodBeat.i(53007);
        H5ViewPage viewPage = h5Context.getH5Page();
        // If the page cannot show its error view, the web view is made visible instead; otherwise
        // the content view is hidden behind the error view.
        if (TextUtils.isEmpty(errorMsg)) {//未取到errorMsg
            if (!viewPage.showErrorView()) webView.setVisibility(View.VISIBLE);
            else viewPage.hideCoreView();
        } else {
            String location = H5ErrorMsgUtil.getErrorLocation(h5Context.getActivity());
            String msg = H5ErrorMsgUtil.getErrorMsg(errorCode, errorMsg);
            // The no-argument showErrorView is called only when the detailed call returns true; if
            // either returns false the web view is made visible.
            if (!viewPage.showErrorView(location, msg) || !viewPage.showErrorView())
                webView.setVisibility(View.VISIBLE);
            else viewPage.hideCoreView();
        }
        // Loading is hidden in every case, then a background DNS check is logged.
        viewPage.hideLoading();
        netDiagnose();

        // Overwrites end and sends the error tracker event with code -1. A page_error therefore
        // yields two events with this id, one with -1 and one with the real code.
        end = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("link", webView.getUrl());
        map.put("elapse", String.valueOf(end - start));
        map.put("errorCode", "-1");
        YppTracker.trackClickLegacyMap("ElementId-92HC9F22", map);
        AppMethodBeat.o(53007);
    }

    /**
     * Hands the blended 0–100 value to the page, which owns the progress bar.
     */
    private void updateLoadingProgressValue(float progress) {
        AppMethodBeat.i(53011);
        h5Context.getH5Page().updateProgressValue(progress);
        AppMethodBeat.o(53011);
    }

    private void jsBridgeLoaded() {
        AppMethodBeat.i(53013);
        h5Context.getH5Page().jsBridgeLoaded();
        AppMethodBeat.o(53013);
    }

    /**
     * Content view is shown with loading and error views hidden; used on successful completion and
     * on refresh_page.
     */
    private void showCoreView() {
        AppMethodBeat.i(53015);
        hideErrorView();
        H5ViewPage viewPage = h5Context.getH5Page();
        viewPage.showCoreView();
        viewPage.hideLoading();
        viewPage.hideErrorView();
        AppMethodBeat.o(53015);
    }

    private void hideCoreView() {
        AppMethodBeat.i(53017);
        h5Context.getH5Page().hideCoreView();
        AppMethodBeat.o(53017);
    }

    /**
     * Loading replaces both the error and content views, so page_init starts from a blank-looking
     * page until later events arrive.
     */
    private void showLoading() {
        AppMethodBeat.i(53019);
        H5ViewPage viewPage = h5Context.getH5Page();
        viewPage.showLoading();
        viewPage.hideErrorView();
        viewPage.hideCoreView();
        AppMethodBeat.o(53019);
    }

    private void hideLoading() {
        AppMethodBeat.i(53021);
        h5Context.getH5Page().hideLoading();
        AppMethodBeat.o(53021);
    }

    private void hideErrorView() {
        AppMethodBeat.i(53009);
        h5Context.getH5Page().hideErrorView();
        AppMethodBeat.o(53009);
    }

    /**
     * Runs only when the network is up. InetAddress.getByName blocks, so the lookup runs on a new
     * thread and only logs the result; any exception is logged as a failure.
     */
    private void netDiagnose() {
        AppMethodBeat.i(53002);
        if (H5ErrorMsgUtil.isNetworkAvailable(h5Context.getActivity())) {
            if (webView != null) {
                final String hostName = getHostName(webView.getWebUrl());
                new Thread(() -> {
                    try {
                        if (TextUtils.isEmpty(hostName)) {
                            H5LogUtil.INSTANCE.logAlways("PageStatusPlugin invalid host");
                        } else {
                            String hostIpMsg = "host: " + hostName + ", ip address 解析成功，" + InetAddress.getByName(hostName).getHostAddress();
                            H5LogUtil.INSTANCE.logAlways("PageStatusPlugin netDiagnose result " + hostIpMsg);
                        }
                    } catch (Exception e) {
                        H5LogUtil.INSTANCE.logAlways("PageStatusPlugin fail to netDiagnose");
                    }
                }).start();
            }
        }
        AppMethodBeat.o(53002);
    }

    private String getHostName(String url) {
        AppMethodBeat.i(53003);
        try {
            URL u = new URL(url);
            AppMethodBeat.o(53003);
            return u.getHost();
        } catch (Exception e) {
            AppMethodBeat.o(53003);
            return "";
        }
    }

    /**
     * 加载失败上报
     */
    private void reportErrorAPM(int errorCode, String errorMsg) {
        // Skipped when the URL is empty or the activity is gone. The URL is read here, before the
        // Flowable runs, and the event is built and reported on the threads set by the
        // RxSchedulers transformer.
        AppMethodBeat.i(53023);
        String webUrl = webView.getWebUrl();
        if (!TextUtils.isEmpty(webUrl) && h5Context.getActivity() != null) {
            Flowable.create((FlowableOnSubscribe<H5ReportEvent>) emitter -> {
                emitter.onNext(buildErrorReportEvent(errorCode, errorMsg, webUrl));
                emitter.onComplete();
            }, BackpressureStrategy.BUFFER)
                    .compose(RxSchedulers.getFlowableTransformer())
                    .subscribe(new SimpleSubscriber<H5ReportEvent>() {
                        @Override
                        public void onNext(H5ReportEvent h5ReportEvent) {
                            super.onNext(h5ReportEvent);
                            H5Monitor.INSTANCE.report(h5ReportEvent);
                        }
                    });
        }
        AppMethodBeat.o(53023);
    }

    //加载成功上报
    private void reportSuccessAPM() {
        // Elapse comes from the start and end fields set by page_start and page_complete; the path
        // is the URL with its query removed.
        AppMethodBeat.i(53027);
        if (h5Context.getActivity() != null) {
            final H5ReportEvent event = new H5ReportEvent.Builder()
                    .withElapse(end - start)
                    .withEventKey("webview_load_success")
                    .withFirstLoad(H5Monitor.INSTANCE.isEnabled())
                    .withOriginUrl(webView.getWebUrl())
                    .withPath(H5UrlUtils.INSTANCE.removeQuery(webView.getWebUrl()))
                    .withSupportOffline(webView.paused)
                    .withUseOffline(webView.destroyed)
                    .withSingleProcess(!H5ProcessUtils.INSTANCE.isWebProcess(h5Context.getActivity().getApplication()))
                    .build();
            H5Monitor.INSTANCE.report(event);
        }
        AppMethodBeat.o(53027);
    }

    //构建加载失败上报事件
    @NonNull
    private H5ReportEvent buildErrorReportEvent(int errorCode, String errorMsg, String url) {
        // Runs inside reportErrorAPM's Flowable source, so the host lookups by H5CNDIPHelper
        // happen on whatever thread that chain subscribes on. The activity must still be non-null
        // then, or getApplication is called on null.
        AppMethodBeat.i(53025);
        final H5CNDIPHelper instance = H5CNDIPHelper.INSTANCE;
        final String host = instance.extractHost(url);
        final H5ReportEvent event = new H5ReportEvent.Builder()
                .withCdnIp(instance.resolveHostIp(host))
                .withStaticCdnIp(instance.getHostIps())
                .withEventKey("webview_load_fail")
                .withErrorCode(errorCode)
                .withErrorMsg(errorMsg)
                .withFirstLoad(H5Monitor.INSTANCE.isEnabled())
                .withOriginUrl(webView.getWebUrl())
                .withPath(H5UrlUtils.INSTANCE.removeQuery(url))
                .withSupportOffline(webView.paused)
                .withUseOffline(webView.destroyed)
                .withSingleProcess(!H5ProcessUtils.INSTANCE.isWebProcess(h5Context.getActivity().getApplication()))
                .build();
        AppMethodBeat.o(53025);
        return event;
    }
}

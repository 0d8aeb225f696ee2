/*
 * Uploads buffered analytics rows to a collector endpoint as one gzip-compressed JSON body.
 * pushEntities is the only entry point. It checks the init flag, the disable flag, the network and
 * the pushing flag, then reads rows stored before a timestamp, wraps them under the key "bps",
 * compresses them and enqueues a POST built by createRequest on the base from getBaseUrl. The
 * asynchronous callback clears pushing and, on a response, deletes rows using the same timestamp.
 * Every exit calls AppMethodBeat.o with the number given to AppMethodBeat.i on entry, so any added
 * return path must do the same.
 */
package com.velvatra.yppanalytic.sdk.function;

import android.net.Uri;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.yppanalytic.sdk.cache.room.AnalyticDataBaseHelper;
import com.velvatra.yppanalytic.sdk.http.AnalyticHttp;
import com.velvatra.yppanalytic.sdk.http.builder.PostBytesBuilder;
import com.velvatra.yppanalytic.sdk.http.callback.StringCallback;
import com.velvatra.yppanalytic.sdk.utils.AnalyticLogUtils;
import com.velvatra.yppanalytic.sdk.utils.AnalyticTools;
import com.velvatra.yppanalytic.sdk.utils.Constant;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;

/**
 * 上传入口
 */
public class AnalyticNetPushImp {

    private final String logTag = "YppCustomAnalytic";
    /**
     * Because the class is a process-wide singleton, this one Gson instance serializes every push.
     */
    private Gson gson = new Gson();

    private AnalyticNetPushImp() {
        AppMethodBeat.i(31581);
        AppMethodBeat.o(31581);
    }

    public static AnalyticNetPushImp getInstance() {
        AppMethodBeat.i(31582);
        AnalyticNetPushImp instance = SingletonHolder.instance;
        AppMethodBeat.o(31582);
        return instance;
    }

    /**
     * Holder idiom: the JVM runs this static block once, on the first getInstance call, so the
     * instance is created lazily and exactly once without explicit locking.
     */
    private static class SingletonHolder {
        private static final AnalyticNetPushImp instance;

        static {
            AppMethodBeat.i(31580);
            instance = new AnalyticNetPushImp();
            AppMethodBeat.o(31580);
        }
    }

    /**
     * True from sending a push until its answer, so the rows it sends aren't read again.
     */
    private volatile boolean pushing;

    /**
     * Only one upload runs at a time because the method is synchronized and skips while a push
     * waits for its answer. Rows older than the current time are read and sent, and deleted only
     * after the server responds. A failed request leaves them in place for a later upload.
     */
    synchronized public void pushEntities() {
        AppMethodBeat.i(31581);
        if (!YppAnalyticManager.initialized) {
            AnalyticLogUtils.log(logTag, "AnalyticNetPushImp application is not init");
            AppMethodBeat.o(31581);
            return;
        }
        if (Constant.pushDisabled) {
            AnalyticLogUtils.log(logTag, "AnalyticNetPushImp yppAnalytic has been initialized");
            AppMethodBeat.o(31581);
            return;
        }
        if (!AnalyticTools.isNetworkAvailable()) {
            AnalyticLogUtils.log(logTag, "AnalyticNetPushImp pushEntitys  网络不可用");
            AppMethodBeat.o(31581);
            return;
        }
        if (pushing) {
            AnalyticLogUtils.log(logTag, "AnalyticNetPushImp pushEntitys  pushing");
            AppMethodBeat.o(31581);
            return;
        }
        // The same value is later passed to deleteCreatedBefore, which ties the delete to the
        // cutoff this call read with.
        final long currentTimeInteger = System.currentTimeMillis();

        List<?> baseBeans = AnalyticDataBaseHelper.selectCreatedBefore(currentTimeInteger);

        // An empty result returns here without deleting anything.
        if (baseBeans == null || baseBeans.size() == 0) {
            AnalyticLogUtils.log(logTag, "AnalyticNetPushImp pushEntitys  analyticBeans == null || size == 0");
            AppMethodBeat.o(31581);
            return;
        }

        AnalyticLogUtils.d(logTag, "AnalyticNetPushImp pushEntitys size == " + baseBeans.size());


        // Starts as an empty array, so the request still carries a body if compression throws.
        byte[] gzip = new byte[0];
        try {
            Map<String, List<?>> map = new HashMap<>();
            // The server receives the rows serialized by Gson as a JSON object with the single key
            // "bps".
            map.put("bps", baseBeans);
            gzip = AnalyticTools.gzip(gson.toJson(map));

        } catch (IOException e) {
            e.printStackTrace();
        }


        // The result is the base from getBaseUrl followed by /burying-point/collect. In debug mock
        // mode createRequest sends elsewhere and uses this only to build the Mock-Host header.
        final String httpUrl = getBaseUrl() + "/burying-point/collect";
        AnalyticLogUtils.d(logTag, " httpUrl " + httpUrl);
        // Set just before enqueue and cleared only inside the two callbacks. Until one of them
        // runs, every pushEntities call returns at the pushing check.
        pushing = true;
        createRequest(httpUrl)
                .mediaType(MediaType.parse("text/plain; charset=utf-8"))
                .content(gzip)
                .build()
                .enqueue(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppMethodBeat.i(31577);
                        AnalyticLogUtils.d(logTag, "AnalyticNetPushImp" + " network " + httpUrl + " == onError" + e.toString());
                        // Only the flag is reset, so the next pushEntities call reads these same
                        // rows again together with any newer ones.
                        pushing = false;
                        AppMethodBeat.o(31577);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AppMethodBeat.i(31578);
                        AnalyticLogUtils.d(logTag, "AnalyticNetPushImp" + " network " + httpUrl + " == onSuccess" + response);
                        // Uses the cutoff captured before the select, so the returned count covers
                        // rows created before that moment.
                        int deleteRow = AnalyticDataBaseHelper.deleteCreatedBefore(currentTimeInteger);
                        AnalyticLogUtils.d(logTag, "AnalyticDeleteCounts " + deleteRow);
                        pushing = false;
                        AppMethodBeat.o(31578);
                    }
                });
        AppMethodBeat.o(31581);
    }

    /**
     * A debug build with debug mode on gives the test collector. Debug mode off and release builds
     * both give the production host. The result has no trailing slash, and the path appended in
     * pushEntities relies on that.
     */
    private String getBaseUrl() {
        AppMethodBeat.i(31583);
        if (EnvironmentService.getInstance().isDebug()) {
            boolean useBoe = DebugService.getInstance().isDebugMode();
            if (useBoe) {
                String boeUrl = "https://test-collector.example";
                AppMethodBeat.o(31583);
                return boeUrl;
            } else {
                String ppeUrl = "https://collector.example";
                AppMethodBeat.o(31583);
                return ppeUrl;
            }
        } else {
            String onlineUrl = "https://collector.example";
            AppMethodBeat.o(31583);
            return onlineUrl;
        }
    }

    /**
     * Returns a POST builder for httpUrl unchanged unless the environment is debug, sandbox is on
     * and the debug info URL is non-empty. In that case the request goes to the debug URL's
     * scheme, host and port, and the real origin travels in headers.
     */
    private PostBytesBuilder createRequest(String httpUrl) {
        AppMethodBeat.i(31584);
        if (EnvironmentService.getInstance().isDebug()) {
            String url = DebugService.getInstance().getDebugInfo();
            boolean mockEnable = DebugService.getInstance().isSandbox();
            // 调试环境开启 mock 时，请求发往 mock 服务器，真实地址放在请求头里
            if (!TextUtils.isEmpty(url) && mockEnable) {
                Uri u = Uri.parse(url);
                // Only uid is read from the debug URL's query. Its path and other parameters are
                // dropped.
                String uid = u.getQueryParameter("uid");
                Uri realUrl = Uri.parse(httpUrl);
                String realHost = realUrl.getHost();
                // Uri.getPort returns -1 when the URL names no port, so a port is appended only
                // when explicit. For the production base, realUrls is just the scheme and host.
                int realPort = realUrl.getPort();
                String realUrls = realUrl.getScheme() + "://" + realHost;
                if (realPort > 0) {
                    realUrls += (":" + realPort);
                }
                // A missing or empty uid is sent as "0".
                if (TextUtils.isEmpty(uid)) {
                    uid = "0";
                }
                // HttpUrl.Builder accepts only http or https schemes and needs a host, so a debug
                // URL without them makes this throw.
                HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme(u.getScheme()).host(u.getHost());
                if (u.getPort() > 0) {
                    urlBuilder.port(u.getPort());
                }
                boolean isHttps = "https".equals(u.getScheme());
                if (isHttps) {
                    // An HttpUrl with no path renders with a trailing "/", so appending the path
                    // without a leading slash still yields host/burying-point/collect.
                    PostBytesBuilder postBytesBuilder = AnalyticHttp.postBytes().url(urlBuilder.build().toString() + "burying-point/collect")
                            .addHeader("Mock-Uid", uid)
                            .addHeader("Mock-Host", realUrls);
                    AppMethodBeat.o(31584);
                    return postBytesBuilder;
                } else {
                    // Plain http also sets Host to the real origin, while the https branch sends
                    // only the two Mock headers.
                    PostBytesBuilder postBytesBuilder = AnalyticHttp.postBytes().url(urlBuilder.build().toString() + "burying-point/collect")
                            .addHeader("Host", realUrls)
                            .addHeader("Mock-Uid", uid)
                            .addHeader("Mock-Host", realUrls);
                    AppMethodBeat.o(31584);
                    return postBytesBuilder;
                }

            } else {
                PostBytesBuilder postBytesBuilder = AnalyticHttp.postBytes().url(httpUrl);
                AppMethodBeat.o(31584);
                return postBytesBuilder;
            }

        } else {
            PostBytesBuilder postBytesBuilder = AnalyticHttp.postBytes().url(httpUrl);
            AppMethodBeat.o(31584);
            return postBytesBuilder;
        }

    }


}

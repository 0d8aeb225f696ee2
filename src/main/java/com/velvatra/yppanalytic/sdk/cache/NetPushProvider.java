/*
 * Sends cached beans to the collect endpoint as one gzipped JSON request and reports each outcome
 * to a monitor. Subclasses supply loadBeans and may override onUploaded. Once upload's checks
 * pass, it wraps the beans under a bps key, compresses them, and picks the address with getHost
 * and the request with buildRequest before enqueueing it. The uploading flag is set before
 * enqueueing and cleared in both callbacks, so each provider has at most one request waiting. Both
 * callbacks time the answer from the send through reportResult.
 */
package com.velvatra.yppanalytic.sdk.cache;

import android.net.Uri;
import android.text.TextUtils;

import androidx.room.Transaction;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.dianping.logan.Logan;
import com.google.gson.Gson;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.monitor.MyMonitorService;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;
import com.velvatra.yppanalytic.sdk.function.YppAnalyticManager;
import com.velvatra.yppanalytic.sdk.http.AnalyticHttp;
import com.velvatra.yppanalytic.sdk.http.builder.PostBytesBuilder;
import com.velvatra.yppanalytic.sdk.http.callback.ResponseCallback;
import com.velvatra.yppanalytic.sdk.utils.AnalyticLogUtils;
import com.velvatra.yppanalytic.sdk.utils.AnalyticTools;
import com.velvatra.yppanalytic.sdk.utils.Constant;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class NetPushProvider {
    /**
     * Sent as the start_volcano_version header by every request that buildRequest returns.
     */
    public final String sdkVersion = "1.0.0";
    public final String tag = "YppCustomAnalytic";
    /**
     * One instance serializes the payload of every upload from this provider.
     */
    public final Gson gson = new Gson();

    public abstract List<AnalyticBean> loadBeans();

    /**
     * True from sending an upload until its answer, so the rows it sends aren't read again.
     */
    private volatile boolean uploading;

    /**
     * Called once the server has taken the beans of an upload that started at startTimeMillis.
     */
    public void onUploaded(long startTimeMillis) {
    }

    /**
     * Reports one monitor sample for the collect path. The duration is now minus startTimeMillis
     * in milliseconds, cast to int, e.g. start 1000 and answer 1350 gives 350. code is the HTTP
     * status, or -1 when the request failed without a response.
     */
    public final void reportResult(int code, long startTimeMillis) {
        if (!PatchDispatcher.dispatch(new Object[]{new Integer(code), new Long(startTimeMillis)}, this, false, 17488, 1).isSupported) {
            long current = System.currentTimeMillis();
            MyMonitorService.getInstance().report(System.currentTimeMillis(), "burying-point/collect", 0, 8, code, 0L, 0L, (int) (current - startTimeMillis));
        }
    }

    /**
     * Only a test environment with the floating debug view shown uses the debug host; every other
     * case, including a non-test environment, uses the default host.
     */
    public final String getHost() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17488, 2);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (!EnvironmentService.getInstance().isTestEnvironment()) {
            return Constant.getDefaultHost();
        } else if (DebugService.getInstance().isFloatingViewShown()) {
            return Constant.getDebugHost();
        } else {
            return Constant.getDefaultHost();
        }
    }

    /**
     * Outside a test environment, or unless debug info is present and sandbox mode is on, the
     * request goes straight to url. Otherwise it goes to the debug info URI's scheme, host and
     * port with the collect path. The real target travels in Mock-Host, and the debug uid in
     * Mock-Uid, with 0 when absent.
     */
    public final PostBytesBuilder buildRequest(String url) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{url}, this, false, 17488, 3);
        if (patchResult.isSupported) {
            return (PostBytesBuilder) patchResult.result;
        }
        if (EnvironmentService.getInstance().isTestEnvironment()) {
            String debugInfo = DebugService.getInstance().getDebugInfo();
            boolean isSandbox = DebugService.getInstance().isSandbox();
            if (!TextUtils.isEmpty(debugInfo) && isSandbox) {
                Uri debugUri = Uri.parse(debugInfo);
                String queryParameter = debugUri.getQueryParameter("uid");
                String portSuffix = "";
                Uri targetUri = Uri.parse(url);
                int port = targetUri.getPort();
                // Only an explicit port is kept: a target with port 8443 gives the suffix :8443,
                // while a URI without a port reports -1 and gets no suffix.
                if (port > 0) {
                    portSuffix = ":" + port;
                }
                if (TextUtils.isEmpty(queryParameter)) {
                    queryParameter = "0";
                }
                HttpUrl.Builder scheme = new HttpUrl.Builder().scheme(debugUri.getScheme());
                HttpUrl.Builder host = scheme.host(debugUri.getHost());
                if (debugUri.getPort() > 0) {
                    host = host.port(debugUri.getPort());
                }
                // An https debug host gets only the Mock headers; a non-https one also gets a Host
                // header set to the target's scheme, host and port.
                if ("https".equals(debugUri.getScheme())) {
                    return AnalyticHttp.getInstance().postBytes(host.build().toString() + "burying-point/collect").addHeader("Mock-Uid", queryParameter).addHeader("Mock-Host", targetUri.getScheme() + "://" + targetUri.getHost() + portSuffix).addHeader("start_volcano_version", sdkVersion);
                }
                return (PostBytesBuilder) AnalyticHttp.getInstance().postBytes(host.build().toString() + "burying-point/collect").addHeader("Host", targetUri.getScheme() + "://" + targetUri.getHost() + portSuffix).addHeader("Mock-Uid", queryParameter).addHeader("Mock-Host", targetUri.getScheme() + "://" + targetUri.getHost() + portSuffix).addHeader("start_volcano_version", sdkVersion);
            }
        }
        return AnalyticHttp.getInstance().postBytes(url).addHeader("start_volcano_version", sdkVersion);
    }

    @Transaction
    public synchronized void upload() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 17488, 0).isSupported) {
            // Checks run in order: initialized, not disabled, network available, no upload waiting
            // for its answer. Any failure only logs, and loadBeans is not called.
            if (!YppAnalyticManager.initialized) {
                AnalyticLogUtils.warn(tag, "NetPushProvider application is not init");
            } else if (Constant.pushDisabled) {
                AnalyticLogUtils.warn(tag, "NetPushProvider yppAnalytic has been initialized");
            } else if (!AnalyticTools.isNetworkAvailable()) {
                AnalyticLogUtils.warn(tag, "NetPushProvider pushEntity  网络不可用");
            } else if (uploading) {
                AnalyticLogUtils.warn(tag, "NetPushProvider pushEntity  uploading");
            } else {
                List<AnalyticBean> loadBeans = loadBeans();
                // A null or empty load returns here without setting uploading, so the next call
                // starts fresh.
                if (loadBeans == null || loadBeans.size() == 0) {
                    AnalyticLogUtils.warn(tag, "NetPushProvider pushEntity  analyticBeans == null || size == 0");
                    return;
                }
                AnalyticLogUtils.info(tag, "NetPushProvider pushEntity size == " + loadBeans.size());
                byte[] bytes = new byte[0];
                try {
                    // The body is a JSON object whose bps key holds the bean list; the same JSON
                    // goes to Logan before it is compressed.
                    HashMap hashMap = new HashMap();
                    hashMap.put("bps", loadBeans);
                    String json = this.gson.toJson(hashMap);
                    Logan.w(json, 4);
                    bytes = AnalyticTools.gzip(json);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String host = getHost();
                final String url = host + "/burying-point/collect";
                AnalyticLogUtils.info(tag, " httpUrl " + url);
                // This one start time is both the base for reportResult's duration and the cutoff
                // handed to onUploaded, so rows created after the send are kept.
                final long currentTimeMillis = System.currentTimeMillis();
                uploading = true;
                buildRequest(url).mediaType(MediaType.parse("text/plain; charset=utf-8")).content(bytes).build().enqueue(new ResponseCallback() {
                    @Override
                    public void onError(Call call, Exception exc, int i) {
                        // Cleared ahead of the dispatch check, so the flag is reset even when the
                        // dispatcher handles the error. onUploaded is not called here, so stored
                        // rows remain for a later attempt.
                        uploading = false;
                        if (!PatchDispatcher.dispatch(new Object[]{call, exc, new Integer(i)}, this, false, 17487, 0).isSupported) {
                            AppMethodBeat.i(36175);
                            StringBuilder sb = new StringBuilder();
                            sb.append("NetPushProvider network ");
                            sb.append(url);
                            sb.append(" == onError");
                            sb.append(exc.toString());
                            AnalyticLogUtils.info(tag, sb.toString());
                            reportResult(-1, currentTimeMillis);
                            AppMethodBeat.o(36175);
                        }
                    }

                    @Override
                    public void onResponse(Object obj, int i) {
                        AppMethodBeat.i(36177);
                        handleResponse((Response) obj, i);
                        // Runs for every response whatever its status code. uploading is cleared
                        // only afterwards, so a new upload cannot load rows this delete is about
                        // to remove.
                        onUploaded(currentTimeMillis);
                        uploading = false;
                        AppMethodBeat.o(36177);
                    }

                    public void handleResponse(Response response, int i) {
                        if (!PatchDispatcher.dispatch(new Object[]{response, new Integer(i)}, this, false, 17487, 1).isSupported) {
                            AppMethodBeat.i(36176);
                            // A null response is neither logged nor reported, and an IOException
                            // while reading the body also skips reportResult.
                            if (response != null) {
                                try {
                                    ResponseBody body = response.body();
                                    if (body != null) {
                                        AnalyticLogUtils.info(tag, "NetPushProvider network " + url + " == onSuccess" + body.string());
                                    }
                                    reportResult(response.code(), currentTimeMillis);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            AppMethodBeat.o(36176);
                        }
                    }
                });
            }
        }
    }
}

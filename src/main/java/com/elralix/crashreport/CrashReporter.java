/*
 * Uploads a crash report string to the address held in CrashReportManager.appId, either on its own
 * thread with a blocking call or through OkHttp's async queue. Both paths gzip the text and POST
 * it through the one shared OkHttpClient. On a 2xx reply, the same text is parsed as JSON, its
 * reason and crashTime go to the static reportCallback, and then the per-call ReportInterface is
 * notified. Null or empty content is dropped before any request is built, and failures are only
 * logged, with no retry.
 */
package com.elralix.crashreport;

import android.text.TextUtils;
import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.dianping.logan.Logan;
import com.elralix.crashcatch.utils.StringUtils;
import com.velvatra.avenger.base.PatchDispatcher;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class CrashReporter {
    public static final String tag;

    /**
     * Per-call listener, told only after a 2xx upload. It receives no details and hears nothing
     * about failures.
     */
    public interface ReportInterface {
        void onReported();
    }

    /**
     * Process-wide hook read on every successful upload of either path, so it must be set before
     * reports go out. When it is null, the parsed JSON is simply discarded.
     */
    public static CrashReportCallback reportCallback;
    /**
     * One client shared by both paths, so they reuse its connection pool and dispatcher.
     */
    public static OkHttpClient httpClient;

    static {
        AppMethodBeat.i(73373);
        tag = CrashReporter.class.getSimpleName();
        httpClient = new OkHttpClient();
        AppMethodBeat.o(73373);
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * 上报错误信息
     */
    @Deprecated
    public static void sendCrashReport(final int type, final String sendCrashContent, final ReportInterface reportListener) {
        AppMethodBeat.i(73364);
        // Null or empty text sends nothing and never calls the listener.
        if (TextUtils.isEmpty(sendCrashContent)) {
            AppMethodBeat.o(73364);
            return;
        }

        // The blocking execute() below must not run on the caller's thread, which may be the main
        // thread, so each report gets its own short-lived thread.
        new Thread("send crash report") {
            @Override
            public void run() {
                // If the dispatcher reports the call as handled, the whole upload is skipped.
                if (PatchDispatcher.dispatch(new Object[0], this, false, 17259, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(73336);
                try {
                    Logan.m("Crash开始上报...", 5);
                    // The body is the whole report text gzip-compressed by
                    // StringUtils.compressGzip. The Accept-Encoding header concerns only the
                    // reply.
                    RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), StringUtils.compressGzip(sendCrashContent, null));
                    Request request = new Request.Builder()
                            .url(CrashReportManager.appId)
                            .header("Accept-Encoding", "gzip")
                            .post(body)
                            .build();
                    Response execute = getHttpClient().newCall(request).execute();
                    Log.i(CrashReportManager.TAG, "report=" + sendCrashContent);
                    Log.e(CrashReportManager.TAG, "response=" + execute.code());
                    // code() and isSuccessful() still work after close because they read the
                    // status line already received.
                    execute.close();
                    if (execute.isSuccessful()) {
                        try {
                            // If the text is not valid JSON, the exception is swallowed and the
                            // listener below is still notified. Missing reason or crashTime fields
                            // arrive as empty strings through optString.
                            JSONObject jsonObject = new JSONObject(sendCrashContent);
                            if (reportCallback != null) {
                                reportCallback.onReport(jsonObject.optString("reason"), jsonObject.optString("crashTime"));
                            }
                        } catch (Exception ignore) {
                        }

                        Logan.m("Crash上报成功.", 5);

                        // ANR reports (type 3) do not notify the listener
                        if (type != 3 && reportListener != null) {
                            reportListener.onReported();
                        }
                    } else {
                        Logan.m("Crash上报失败!!!", 5);
                    }
                } catch (Exception e) {
                    Logan.m("Crash上报失败!!!", 5);
                    e.printStackTrace();
                }
                AppMethodBeat.o(73336);
            }
        }.start();
        AppMethodBeat.o(73364);
    }

    /**
     * Compression and request building run on the caller's thread, while the network call and
     * callbacks run on OkHttp worker threads. There is no type here, so the listener is notified
     * for every 2xx upload, ANR included.
     */
    public static void sendCrashReportAsync(final String sendCrashContent, final ReportInterface reportListener) {
        if (PatchDispatcher.dispatch(new Object[]{sendCrashContent, reportListener}, null, true, 17261, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(73367);
        if (TextUtils.isEmpty(sendCrashContent)) {
            AppMethodBeat.o(73367);
            return;
        }

        Logan.m("Crash开始上报...", 5);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), StringUtils.compressGzip(sendCrashContent, null));
        Request request = new Request.Builder()
                .url(CrashReportManager.appId)
                .header("Accept-Encoding", "gzip")
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            // Connection, timeout or cancellation errors are only logged here.
            @Override
            public void onFailure(Call call, IOException e) {
                if (PatchDispatcher.dispatch(new Object[]{call, e}, this, false, 17260, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(73339);
                Logan.m("Crash上报失败!!!", 5);
                Log.e(CrashReportManager.TAG, "error=" + e.getMessage());
                AppMethodBeat.o(73339);
            }

            // This runs for any HTTP status, 4xx and 5xx included. The callbacks below run only
            // for 2xx codes.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (PatchDispatcher.dispatch(new Object[]{call, response}, this, false, 17260, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(73341);
                Logan.m("Crash上报成功.", 5);
                Log.i(CrashReportManager.TAG, "response code=" + response.code());
                response.close();
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(sendCrashContent);
                        if (reportCallback != null) {
                            reportCallback.onReport(jsonObject.optString("reason"), jsonObject.optString("crashTime"));
                        }
                    } catch (Exception ignore) {
                    }
                    if (reportListener != null) {
                        reportListener.onReported();
                    }
                }
                AppMethodBeat.o(73341);
            }
        });
        AppMethodBeat.o(73367);
    }
}

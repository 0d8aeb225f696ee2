/*
 * Gives Doric JS a "hybridRequest" plugin that sends HTTP calls through OkHttp and settles the JS
 * promise asynchronously. request reads url, method, headers, data and timeout from the options
 * object, rewrites the host under debug settings, builds the request and enqueues it. Its callback
 * resolves with status, headers and body text, or rejects with the error message. The client and
 * the cached user agent are fields kept across calls, and every request is sent with the WebView
 * user agent from ensureGetHybridUA.
 */
package com.velvatra.doric.common;

import android.text.TextUtils;

import com.github.pengfeizhou.jscore.JSONBuilder;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.debugservice.DebugService;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.async.AsyncResult;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "hybridRequest")
public class DoricHybridRequestPlugin extends DoricJavaPlugin {
    /**
     * Only HTTP/1.1 is negotiated. request may replace this client with a copy that has a
     * different connect timeout, and later requests keep using that copy.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .protocols(Collections.singletonList(Protocol.HTTP_1_1)).build();
    private String hybridUA = null;

    public DoricHybridRequestPlugin(DoricContext context) {
        super(context);
    }

    /**
     * Returns the default user agent of a newly built H5WebView and caches it in hybridUA. The
     * first call blocks the calling thread until the UI thread has built the view; later calls
     * return the cached string while it is non-empty.
     */
    private String ensureGetHybridUA(){
        if (TextUtils.isEmpty(hybridUA)){
            AsyncResult<String> result = new AsyncResult<>();
            // the WebView has to be created on the UI thread to read its default user agent
            hybridUA = getDoricContext().getDriver().asyncCall(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    H5WebView h5WebView = new H5WebView(getDoricContext().getContext());
                    return h5WebView.getSettings().getUserAgentString();
                }
            }, ThreadMode.UI).synchronous().get();
        }
        return hybridUA;
    }

    @DoricMethod
    public void request(JSObject options, final DoricPromise promise) {
        try {
            String url = options.getProperty("url").asString().value();
            if (DebugService.getInstance().isFloatingViewShown()) {
                url = url.replace("/h5.service.example", "/test-h5.service.example");
            } else if (DebugService.getInstance().isDebugMode()) {
                url = url.replace("/h5.service.example", "/uat-h5.service.example");
            }
            String method = options.getProperty("method").asString().value().toUpperCase();
            JSValue headers = options.getProperty("headers");
            JSValue data = options.getProperty("data");
            JSValue timeout = options.getProperty("timeout");
            Headers.Builder builder = new Headers.Builder();
            // If headers is not an object it is ignored, so the request carries only the
            // User-Agent added below.
            if (headers.isObject()) {
                JSObject object = headers.asObject();
                for (String key : object.propertySet()) {
                    builder.add(key, object.getProperty(key).asString().value());
                }
            }
            Headers okHeaders = builder.build();
            String contentType = okHeaders.get("Content-Type");
            MediaType mediaType = MediaType.parse(TextUtils.isEmpty(contentType) ? "application/json; charset=utf-8" : contentType);
            // GET and HEAD get no body. Other methods get the data string, or an empty body when
            // data is not a string, so a POST without data still sends a zero-length body labelled
            // JSON unless Content-Type says otherwise.
            RequestBody requestBody = HttpMethod.permitsRequestBody(method) ?
                    RequestBody.create(mediaType, data.isString() ? data.asString().value() : "")
                    : null;
            final Request.Builder request = new Request.Builder().url(url).headers(okHeaders);
            // When no body is allowed, the method is still set, with a null body.
            request.method(method, requestBody);
            // Only the connect timeout is applied, in milliseconds. The client is rebuilt only
            // when the value differs, e.g. 5000 against OkHttp's default of 10000. A missing or
            // non-number timeout keeps whatever value the last request set.
            if (timeout.isNumber()) {
                if (okHttpClient.connectTimeoutMillis() != timeout.asNumber().toLong()) {
                    okHttpClient = okHttpClient.newBuilder()
                            .connectTimeout(timeout.asNumber().toLong(), TimeUnit.MILLISECONDS)
                            .build();
                }
            }
            // Removing the header first leaves a single User-Agent, replacing any value that JS
            // supplied in headers.
            okHttpClient.newCall(
                    // remove the default User-Agent, then use the hybrid one
                    request.removeHeader("User-Agent")
                            .addHeader("User-Agent", ensureGetHybridUA())
                            .build()
            ).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    promise.reject(new JavaValue(e.getLocalizedMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    JSONBuilder headersBuilder = new JSONBuilder();
                    // For a repeated header name only one value is kept, because Headers.get
                    // returns the last one.
                    for (String name : response.headers().names()) {
                        headersBuilder.put(name, response.headers().get(name));
                    }
                    JSONObject result;
                    try {
                        // Any HTTP status, including error codes, resolves the promise, so JS must
                        // check status itself. Reading the body can throw IOException, which
                        // rejects the promise instead.
                        result = new JSONBuilder().put("status", response.code())
                                .put("headers", headersBuilder.toJSONObject())
                                .put("data", response.body() == null ? "" : response.body().string()).toJSONObject();
                    } catch (IOException e) {
                        promise.reject(new JavaValue(e.getLocalizedMessage()));
                        return;
                    }
                    promise.resolve(new JavaValue(result));
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building the request, such as one for a malformed url,
            // reject the promise synchronously with their message.
            e.printStackTrace();
            promise.reject(new JavaValue(e.getLocalizedMessage()));
        }
    }
}

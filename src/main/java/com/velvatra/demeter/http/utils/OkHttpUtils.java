/*
 * Holds one lazily built OkHttpClient with 10-second connect, read and write timeouts and runs
 * RequestCalls on it asynchronously. execute enqueues the call and routes each outcome to a
 * Callback: a transport failure, a cancelled call, a response the callback rejects, or an
 * exception while parsing goes to onError; otherwise the parsed result goes to onResponse. The id
 * given to execute is passed back with every callback.
 */
package com.velvatra.demeter.http.utils;

import com.velvatra.demeter.http.builder.PostBytesBuilder;
import com.velvatra.demeter.http.callback.Callback;
import com.velvatra.demeter.http.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Shared client of the demeter uploads.
 */
public class OkHttpUtils {

    /**
     * Volatile for the double-checked locking in getInstance, so no thread sees a half-built
     * instance.
     */
    private static volatile OkHttpUtils sInstance;
    private final OkHttpClient okHttpClient;

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpUtils();
                }
            }
        }
        return sInstance;
    }

    public static PostBytesBuilder postBytes() {
        return new PostBytesBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    @SuppressWarnings("unchecked")
    public void execute(RequestCall requestCall, Callback callback, final int id) {
        // A null callback is replaced by CALLBACK_DEFAULT, so the handlers below need no null
        // checks.
        final Callback finalCallback = callback == null ? Callback.CALLBACK_DEFAULT : callback;
        requestCall.buildCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finalCallback.onError(call, e, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled after its response arrived is still reported as an error,
                    // not a result.
                    if (call.isCanceled()) {
                        finalCallback.onError(call, new IOException("Canceled!"), id);
                        return;
                    }
                    // Success is decided by the callback, so each callback type can set its own
                    // rule.
                    if (!finalCallback.isSuccessful(response, id)) {
                        finalCallback.onError(call, new IOException("request failed, response's code is : " + response.code()), id);
                        return;
                    }
                    finalCallback.onResponse(finalCallback.parseNetworkResponse(response, id), id);
                } catch (Exception e) {
                    finalCallback.onError(call, e, id);
                } finally {
                    // Closed in finally so the response is released on every path, including both
                    // early returns and a thrown parse.
                    response.close();
                }
            }
        });
    }
}

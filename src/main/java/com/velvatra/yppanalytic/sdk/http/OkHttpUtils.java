/*
 * Owns one lazily created OkHttpClient whose connect, read and write timeouts all take
 * Constant.timeout as read when the instance is built, so later changes to that value have no
 * effect. execute enqueues an already built call and routes its outcome to a Callback along with
 * the request's id. Transport failures, non-2xx codes and parse exceptions go to onError; success
 * goes to onResponse with the parsed value.
 */
package com.velvatra.yppanalytic.sdk.http;

import com.velvatra.yppanalytic.sdk.http.callback.Callback;
import com.velvatra.yppanalytic.sdk.http.request.RequestCall;
import com.velvatra.yppanalytic.sdk.utils.Constant;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The analytics SDK's OkHttpClient, and the running of its requests.
 */
public class OkHttpUtils {

    /**
     * Volatile so that double-checked locking in getInstance never publishes a partly constructed
     * instance to another thread.
     */
    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(Constant.timeout, TimeUnit.MILLISECONDS)
                .readTimeout(Constant.timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(Constant.timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Runs the call that requestCall has built and reports to callback on the network thread.
     */
    public void execute(RequestCall requestCall, final Callback callback) {
        final int id = requestCall.getOkHttpRequest().getId();
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(call, e, id);
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                try {
                    if (callback == null) {
                        return;
                    }
                    // isSuccessful means codes 200 to 299; for example, a 404 reaches onError as
                    // an IOException reading "request failed, code 404".
                    if (!response.isSuccessful()) {
                        callback.onError(call, new IOException("request failed, code " + response.code()), id);
                        return;
                    }
                    callback.onResponse(callback.parseNetworkResponse(response, id), id);
                } catch (Exception e) {
                    // This also catches exceptions thrown inside the caller's own onResponse, so
                    // onError can run after onResponse has started.
                    callback.onError(call, e, id);
                } finally {
                    // Closes the response on every path, null callback included, so a
                    // ResponseCallback must read the body inside onResponse, not later.
                    response.close();
                }
            }
        });
    }
}

/*
 * Entry point for the SDK's requests: init creates the shared OkHttp client early, and postBytes
 * starts a fresh builder on each call, optionally with its url already set.
 */
package com.velvatra.yppanalytic.sdk.http;

import com.velvatra.yppanalytic.sdk.http.builder.PostBytesBuilder;

/**
 * Requests of the analytics SDK.
 */
public class AnalyticHttp {

    private static final AnalyticHttp instance = new AnalyticHttp();

    public static AnalyticHttp getInstance() {
        return instance;
    }

    /**
     * Sets up the HTTP client.
     */
    public static void init() {
        OkHttpUtils.getInstance();
    }

    public static PostBytesBuilder postBytes() {
        return new PostBytesBuilder();
    }

    public PostBytesBuilder postBytes(String url) {
        return postBytes().url(url);
    }
}

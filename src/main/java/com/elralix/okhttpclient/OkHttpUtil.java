/*
 * Lazily creates one OkHttpClient with a 15-second connect timeout and 30-second read and write
 * timeouts, and hands the same instance to every caller.
 */
package com.elralix.okhttpclient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 共享的 OkHttpClient，用于下载、上报等不走 Retrofit 的请求
 */
public class OkHttpUtil {

    /**
     * volatile lets the double-checked lock publish a fully built client to other threads.
     */
    private static volatile OkHttpClient sClient;

    public static OkHttpClient getInstance() {
        if (sClient == null) {
            synchronized (OkHttpUtil.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return sClient;
    }

    public static OkHttpClient getClient() {
        return getInstance();
    }
}

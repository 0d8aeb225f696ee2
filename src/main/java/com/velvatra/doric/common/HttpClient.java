package com.velvatra.doric.common;

import okhttp3.OkHttpClient;

/**
 * One shared OkHttpClient for the Doric pages' own requests (dev-server resources).
 */
public class HttpClient {
    private static volatile HttpClient instance;

    public final OkHttpClient okHttpClient = new OkHttpClient();

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }
}

/*
 * Logs each request's method, URL and either its status code with elapsed milliseconds or the I/O
 * failure. Paths listed in the api config's log black list are skipped.
 */
package com.elralix.net.retrofit;

import com.elralix.net.ApiServiceManager;
import com.velvatra.util.log.LogUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求日志：url、状态码与耗时，黑名单中的 path 不记录
 */
public class LogInterceptor implements Interceptor {

    private static final String TAG = "LogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Matching is an exact comparison with the encoded path, so listing /a/b does not cover
        // /a/b/c.
        if (isBlack(request.url().encodedPath())) {
            return chain.proceed(request);
        }
        long start = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            LogUtil.i(TAG, request.method() + " " + request.url() + " -> " + response.code()
                    + " (" + (System.currentTimeMillis() - start) + "ms)");
            return response;
        } catch (IOException e) {
            LogUtil.i(TAG, request.method() + " " + request.url() + " failed: " + e);
            // Rethrowing lets callers still see the failure after it is logged.
            throw e;
        }
    }

    private boolean isBlack(String path) {
        List<String> blackList = ApiServiceManager.getInstance().getLogBlackList();
        return blackList != null && blackList.contains(path);
    }
}

/*
 * Sends the request, then re-sends the same request while the response is not successful, up to
 * maxRetry extra times, and returns the last response whatever its status.
 */
package com.velvatra.logan;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.commonlib.utils.log.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    private int maxRetry;//最大重试次数
    private static final String TAG = "RetryInterceptor";

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{chain}, this, false, 17563, 0);
        if (patchResult.isSupported) {
            return (Response) patchResult.result;
        }
        AppMethodBeat.i(28505);
        Request request = chain.request();
        Response response = chain.proceed(request);
        int retryNum = 0;//假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）
        // isSuccessful means a 2xx code, and a maxRetry of 0 or less gives a single attempt. An
        // IOException from proceed ends the loop and propagates without a retry.
        while (!response.isSuccessful() && retryNum < maxRetry) {
            retryNum++;
            LogUtil.debugTag(TAG, "retryNum == " + retryNum);
            // The failed response is closed before the next attempt so its body and connection are
            // released; only the returned one stays open.
            response.close();
            response = chain.proceed(request);
        }
        AppMethodBeat.o(28505);
        return response;
    }

}

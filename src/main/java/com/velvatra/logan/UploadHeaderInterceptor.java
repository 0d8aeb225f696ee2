/*
 * Adds an access token, a user agent and a JSON content type header to every outgoing request
 * before passing it on. The token is looked up by an application id, which is the package name
 * held by ApiServiceManager or, when that is empty, the one from AppUtil.
 */
package com.velvatra.logan;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.retrofit.HeaderConfig;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.commonlib.utils.app.AppUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UploadHeaderInterceptor implements Interceptor {
    public String getApplicationId() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17566, 1);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(28525);
        String packageName = ApiServiceManager.getInstance().getPackageName();
        // TextUtils.isEmpty treats null and empty alike, so either one falls back to AppUtil.
        if (!TextUtils.isEmpty(packageName)) {
            AppMethodBeat.o(28525);
            return packageName;
        }
        String packageName2 = AppUtil.getPackageName2();
        AppMethodBeat.o(28525);
        return packageName2;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{chain}, this, false, 17566, 0);
        if (patchResult.isSupported) {
            return (Response) patchResult.result;
        }
        AppMethodBeat.i(28523);
        Request request = chain.request();
        Map<String, String> map = new HashMap<>();
        // The token is fetched again for each request, so a changed token takes effect on the next
        // call.
        map.put("X-AccessToken", ApiServiceManager.getInstance().getAccessToken(getApplicationId()));
        map.put("X-User-Agent", HeaderConfig.UA);
        map.put("Content-Type", "application/json");
        // addHeader appends rather than replaces, so a Content-Type already on the request is kept
        // alongside this one. The HashMap gives no fixed order for the three headers.
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // If OkHttp rejects a name or value, for example a null token, only that header is
            // left out and the request still goes ahead.
            try {
                builder.addHeader(key, value);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        Response proceed = chain.proceed(builder.build());
        AppMethodBeat.o(28523);
        return proceed;
    }
}

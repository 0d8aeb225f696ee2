/*
 * Adds an access token, a user-agent header and a JSON content type header to each outgoing
 * request, then passes the request on down the chain. The token is looked up for the package name
 * that resolvePackageName returns.
 */
package com.velvatra.loganupload;

import android.text.TextUtils;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.retrofit.HeaderConfig;
import com.velvatra.commonlib.utils.app.AppUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class UploadHeaderInterceptor implements Interceptor {
    UploadHeaderInterceptor() {
    }

    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HashMap<String, String> headerMaps = new HashMap();
        String accessToken = ApiServiceManager.getInstance().getAccessToken(this.resolvePackageName());
        headerMaps.put("X-AccessToken", accessToken);
        headerMaps.put("X-User-Agent", HeaderConfig.UA);
        headerMaps.put("Content-Type", "application/json");
        Request.Builder requestBuilder = request.newBuilder();
        Iterator<Map.Entry<String, String>> iterator = headerMaps.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();

            try {
                // addHeader appends rather than replaces existing headers. A header it rejects is
                // skipped, and the others are still added.
                requestBuilder.addHeader((String)entry.getKey(), (String)entry.getValue());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return chain.proceed(requestBuilder.build());
    }

    protected String resolvePackageName() {
        String packageName = ApiServiceManager.getInstance().getPackageName();
        // Falls back to AppUtil.getPackageName2() when the configured name is null or empty.
        return !TextUtils.isEmpty(packageName) ? packageName : AppUtil.getPackageName2();
    }
}

/*
 * Replaces the body of successful POST responses from hosts that SecurityUtil.needEncrypt selects
 * with the MapiSign-decrypted bytes, and leaves all other responses as they are.
 */
package com.elralix.net.retrofit;

import android.yupaopao.mapisign.MapiSign;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.util.SecurityUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 对加密网关返回的响应体解密
 */
public class DecryptInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        // Only POSTs to the encrypting gateways are answered encrypted; mock servers answer plain.
        if (body == null || !EncryptInterceptor.HTTP_POST.equals(request.method())
                || !SecurityUtil.needEncrypt(request.url().host())
                || ApiServiceManager.getInstance().openMock() || !response.isSuccessful()) {
            return response;
        }
        // bytes() reads and closes the original body, so the response must be rebuilt around the
        // new one.
        byte[] decrypted = MapiSign.decrypt(body.bytes());
        // Status and headers are kept; a null decryption result becomes an empty body with the
        // same content type.
        return response.newBuilder()
                .body(ResponseBody.create(body.contentType(), decrypted == null ? new byte[0] : decrypted))
                .build();
    }
}

/*
 * Replaces the body of each POST request with an encrypted form before it continues down the
 * OkHttp chain; other methods pass through untouched. The body is read from a buffer as UTF-8 and
 * encrypted with MapiSign, or kept as plain bytes when mock mode is on. The result is rebuilt with
 * the original content type. When loganEnable is set, each stage is logged under the SecurityUtil
 * tag.
 */
package com.elralix.net.retrofit

import android.yupaopao.mapisign.MapiSign

import com.elralix.net.ApiServiceManager
import com.elralix.net.NetModule
import com.velvatra.util.log.LogUtil

import java.io.IOException
import java.nio.charset.StandardCharsets

import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

/**
 * 对 POST 请求体进行加密的拦截器
 */
class EncryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var currentRequest = chain.request()
        if (HTTP_POST != currentRequest.method()) {
            return chain.proceed(currentRequest)
        }
        if (NetModule.getNetConfig().loganEnable)
            LogUtil.i("SecurityUtil", "request encrypt or decrypt start")
        val oldBody = currentRequest.body()
        // A POST with no body is sent unchanged.
        oldBody?.also {
            val buffer = Buffer()
            it.writeTo(buffer)
            // The string is read from a clone, so the original buffer's bytes stay unread.
            val clond = buffer.clone()
            val charset = ApiDefaultConfig.CHARSET_UTF8
            val sourceBody = clond.readString(charset)
            val encrypt = if (ApiServiceManager.getInstance().openMock()) {
                // In mock mode the plain UTF-8 bytes of the body are sent without encryption.
                sourceBody.toByteArray()
            } else {
                MapiSign.encrypt(sourceBody)
            }

            if (NetModule.getNetConfig().loganEnable) {
                when {
                    // A null or empty encryption result is only logged here. The request is still
                    // built from an empty one.
                    encrypt == null -> {
                        LogUtil.i("SecurityUtil", "request encrypt null:${currentRequest.url()},$sourceBody")
                    }
                    encrypt.isEmpty() -> {
                        LogUtil.i("SecurityUtil", "request encrypt null:${currentRequest.url()},$sourceBody,length=${encrypt.size}")
                    }
                    else -> {
                        LogUtil.i("SecurityUtil", "request encrypt request:${String(encrypt, StandardCharsets.UTF_8)}")
                    }
                }
            }
            // A null encryption result aborts the call here with an IOException, which OkHttp
            // reports to the caller as a failed request.
            val postRequestBody = RequestBody.create(oldBody.contentType(), encrypt ?: throw IOException("request body encryption failed"))
            // post() sets the method and the new body on a copy of the request, keeping its URL
            // and headers.
            currentRequest = currentRequest.newBuilder().post(postRequestBody).build()
        }

        if (NetModule.getNetConfig().loganEnable)
            LogUtil.i("SecurityUtil", "request encrypt request finish:${currentRequest}")
        return chain.proceed(currentRequest)
    }

    companion object {
        const val HTTP_POST = "POST"
    }
}

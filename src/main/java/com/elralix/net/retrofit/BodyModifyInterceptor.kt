/*
 * Rewrites the JSON body of a request once, using key-value pairs registered for its encoded path
 * in BodyModifyInterceptorManager. intercept looks up and removes the entry, so each registration
 * applies to a single request. modifyBody merges the pairs into the parsed body and sets the new
 * body on the builder according to the HTTP method.
 */
package com.elralix.net.retrofit

import com.elralix.net.retrofit.modify.BodyModifyInterceptorManager
import com.elralix.net.retrofit.modify.ModifyModel
import com.elralix.net.util.JsonUtil

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

/**
 * 修改请求requestBody的拦截器
 * 动态修改请求参数
 */
class BodyModifyInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        if (BodyModifyInterceptorManager.modifyDataMap.containsKey(request.url().encodedPath())) {
            // remove returns the entry and consumes it, so later requests to the same path go out
            // unmodified until a new entry is registered.
            BodyModifyInterceptorManager.modifyDataMap.remove(request.url().encodedPath())?.also {
                modifyBody(request, requestBuilder, it)
            }
        }

        return chain.proceed(requestBuilder.build())
    }

    private fun modifyBody(
        request: Request,
        builder: Request.Builder,
        modifyData: ModifyModel
    ) {
        val oldBody = request.body()
        oldBody?.also {
            // Any failure while reading or parsing the body is swallowed here, so the builder
            // stays as copied from the original request.
            runCatching {
                val buffer = Buffer()
                it.writeTo(buffer)
                val clond = buffer.clone()
                val charset = ApiDefaultConfig.CHARSET_UTF8
                val oldJson =
                    JsonUtil.getJsonObject(clond.readString(charset))
                modifyData.map.entries.forEach {
                    // Registered values overwrite keys of the same name; for example, body {"a":1}
                    // with map a=2 becomes {"a":2}.
                    oldJson.put(it.key, it.value)
                }

                val newBody = RequestBody.create(oldBody.contentType(), oldJson.toString())
                when (request.method()) {
                    "GET" -> {
                        // GET carries no body, so the merged JSON is not sent for GET requests.
                        builder.get()
                    }
                    "PUT" -> {
                        builder.put(newBody)
                    }
                    "PATCH" -> {
                        builder.patch(newBody)
                    }
                    "DELETE" -> {
                        builder.delete(newBody)
                    }
                    else -> {
                        // POST and any other method not listed get the merged body through post().
                        builder.post(newBody)
                    }
                }
            }
        }
    }
}

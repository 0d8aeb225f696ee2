/*
 * Subscribes to a reactive stream of Response items and routes each one to a Callback. A response
 * with success true and code "8000" has its result run through converter and, if that is non-null,
 * passed to callBack.onSuccess. A null response, another code, a stream error or a null conversion
 * goes through handleError instead, which reports HM_NET_ERROR and calls callBack.onFailure.
 */
package com.velvatra.hermes.channel.http

import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.channel.repository.model.Response
import com.velvatra.hermes.comm.consts.HermesException
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.logger.HLogUtil
import io.reactivex.subscribers.DisposableSubscriber

open class ConvertHttpSubscriber<R, T, CT : Any>(
    val request: R,
    val callBack: Callback<R, CT>,
    val converter: (T?) -> CT?,
    val tag: String?
) : DisposableSubscriber<Any>() {

    private val logTag = "HttpSubscriber"

    /**
     * Serialized once at construction, so every error and info log reuses the same string.
     */
    private val requestJson = JsonUtil.toJsonString(request)
    fun handleError(t: Throwable?) {
        HLogUtil.reportEvent(
            logTag,
            "HM_NET_ERROR",
            "tag=${tag}",
            "error = ${t?.message} , request = $requestJson"
        )

        callBack.onFailure(request, t)
    }

    open fun handleResponse(response: Response<T>?) {
        val msg = "$tag request=$requestJson response=${JsonUtil.toJsonString(response)}"
        when {
            response != null -> {
                // Both checks must pass; success true with any other code still becomes a
                // HermesException failure.
                if (response.success && response.code == "8000") {
                    onSuccess(response.result)
                } else {
                    val error = HermesException(response.success, response.code, msg)
                    handleError(error)
                }
            }
            else -> handleError(Throwable("Empty Response"))
        }
        // Runs after dispatch on every path, including the null-response one.
        HLogUtil.info(logTag, msg)
    }

    override fun onComplete() {
    }

    override fun onError(t: Throwable?) {
        handleError(t)
    }

    override fun onNext(t: Any?) {
        handleResponse(t as Response<T>?)
    }

    open fun onSuccess(result: T?) {
        val c = converter.invoke(result)
        if (c != null) {
            callBack.onSuccess(request, c)
        } else {
            handleError(Throwable("result==null"))
        }
    }
}

/*
 * Sends protocol requests to the server through the ProtocolApiService that ApiServiceManager
 * supplies, and turns each Rx result into a ProtocolCallback call. Both methods follow the same
 * path: build the service call, map the ResponseResult through ResponseFunc, subscribe, then
 * invoke exactly one of onSuccess or onError. Every failure reported here carries code -1, so
 * callers can tell cases apart only by the message and the attached throwable.
 */
package com.elralix.protocol.network

import com.elralix.net.ApiServiceManager
import com.elralix.net.response.ResponseFunc
import com.elralix.protocol.callback.ProtocolCallback
import com.elralix.protocol.callback.ProtocolError
import com.elralix.protocol.data.Protocol
import com.elralix.protocol.data.ProtocolRequest
import com.elralix.protocol.data.SignAgreementConfirmRequest
import com.elralix.protocol.data.SignAgreementRequest
import com.elralix.protocol.data.SignAgreementResponse
import com.elralix.protocol.utils.ProtocolLogger
import io.reactivex.schedulers.Schedulers

/**
 * @ClassName ProtocolApi
 * @Description 协议服务相关 API，负责与服务器通信处理协议拉取、签署等操作
 */
object ProtocolApi {
    /**
     * Callers reach the object as ProtocolApi.instance.
     */
    @JvmField
    val instance: ProtocolApi = this

    /**
     * 拉取协议列表
     *
     * @param request 请求参数
     * @param callback SDK标准化的回调
     */
    fun prefetchProtocols(
        request: ProtocolRequest,
        callback: ProtocolCallback<List<Protocol>>
    ) {
        // The subscription is not kept, so callers cannot cancel the request from here.
        // subscribeOn(io) moves the call off the caller's thread, and with no observeOn the
        // callback also runs off the main thread.
        ApiServiceManager.getInstance()
            .obtainService(ProtocolApiService::class.java)
            .queryProtocols(request)
            .map(ResponseFunc()) // 使用标准的响应处理
            .subscribeOn(Schedulers.io())
            .subscribe(
                { response -> // 处理成功的响应
                    ProtocolLogger.info("ProtocolApi", "预拉取协议请求成功")

                    // An empty list counts as a failure, so onSuccess only ever receives at least
                    // one protocol.
                    if (response.isNotEmpty()) {
                        callback.onSuccess(response)
                    } else {
                        callback.onError(ProtocolError(-1, "预拉取失败: response isEmpty"))
                    }
                }) { error ->
                ProtocolLogger.error("ProtocolApi", "预拉取协议请求失败", error)
                // Any error raised upstream, whether from the transport or from ResponseFunc, ends
                // up here, and the original throwable is passed on to the caller.
                callback.onError(ProtocolError(-1, "网络请求失败: ${error.message}", error))
            }
    }

    /**
     * 签署协议列表
     *
     * @param agreements 协议请求列表
     * @param callback SDK标准化的回调
     */
    fun signAgreements(
        agreements: List<SignAgreementRequest>,
        callback: ProtocolCallback<SignAgreementResponse>
    ) {
        // The whole list goes into one SignAgreementConfirmRequest, so every agreement is
        // confirmed in a single batch call.
        ApiServiceManager.getInstance()
            .obtainService(ProtocolApiService::class.java)
            .confirmAgreements(SignAgreementConfirmRequest(agreements))
            .map(ResponseFunc()) // 使用标准的响应处理
            .subscribe({ response ->
                if (response) {
                    ProtocolLogger.info("ProtocolApi", "签署协议请求成功")
                    // SignAgreementResponse is only ever built with true, because a false body
                    // takes the error branch below.
                    callback.onSuccess(SignAgreementResponse(true))
                } else {
                    callback.onError(ProtocolError(-1, "签署失败: response false"))
                }
            }, { error ->
                ProtocolLogger.error("ProtocolApi", "签署协议请求失败", error)
                callback.onError(ProtocolError(-1, "网络请求失败: ${error.message}", error))
            })
    }
}

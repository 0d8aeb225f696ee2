/*
 * Declares the Retrofit endpoint that submits a recharge: a POST carrying a prebuilt request body
 * and returning a Flowable of ResponseResult wrapping PayResultInfo.
 */
package com.velvatra.pay.api

import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.pay.api.model.PayResultInfo

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

@ApplicationId("com.mivomex.xiaoyuzhou")
@Host("https://pay.example")
interface BxPayService {
    @POST("/recharge/v1/recharge")
    fun recharge(@Body body: RequestBody): Flowable<ResponseResult<PayResultInfo>>
}

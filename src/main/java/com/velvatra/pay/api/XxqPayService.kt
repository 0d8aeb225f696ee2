/*
 * Declares the Retrofit endpoint that fetches the account balance: a POST to /trade/account/info
 * with a prebuilt body, returning a Flowable of ResponseResult wrapping AccountBalance.
 */
package com.velvatra.pay.api

import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.pay.api.model.AccountBalance

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

@ApplicationId("com.mivomex.xiaoyuzhou")
@Host("https://trade.example")
interface XxqPayService {
    @POST("/trade/account/info")
    fun queryAccountInfo(@Body body: RequestBody): Flowable<ResponseResult<AccountBalance>>


}

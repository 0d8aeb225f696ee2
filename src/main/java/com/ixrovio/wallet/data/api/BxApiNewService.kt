/*
 * Declares two Retrofit POST endpoints on the gateway host: one reports a successful recharge and
 * one fetches the pay channel configuration. WalletApi builds each RequestBody and gets this
 * internal interface from ApiServiceManager.
 */
package com.ixrovio.wallet.data.api

import com.ixrovio.wallet.data.response.PayChannelConfig
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@ApplicationId("com.mivomex.xiaoyuzhou")
@Host("https://gateway.pay.example")
internal interface BxApiNewService {

    /*充值success统计上报*/
    @POST("/payment/risk/v1/recharge/postSuccess")
    fun postRechargeSuccess(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /*充值配置*/
    @POST("/pay/v2/payChannelConfig")
    fun getPayChannelConfig(@Body body: RequestBody): Flowable<ResponseResult<PayChannelConfig>>
}

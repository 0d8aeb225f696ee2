/*
 * Declares one Retrofit POST endpoint on the gateway host. It takes a request body built by the
 * caller and returns the pay channel configuration, wrapped in ResponseResult, as an RxJava
 * Flowable.
 */
package com.ixrovio.live.pages.api

import com.ixrovio.wallet.data.response.PayChannelConfig
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@ApplicationId(value = "com.mivomex.xiaoyuzhou")
@Host(value = "https://gateway.liveapp.example")
interface BixinApiNewService {
    /**
     * 支付渠道配置
     */
    @POST(value = "/pay/v2/payChannelConfig")
    fun queryPayChannelConfig(@Body body: RequestBody): Flowable<ResponseResult<PayChannelConfig>>
}

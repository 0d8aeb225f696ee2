/*
 * Retrofit service with one POST call that sends a prebuilt request body to the recharge endpoint
 * and emits the parsed payment request result as a Flowable.
 */
package com.elralix.chatroom.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.elralix.pay.entity.PayRequestModel
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.first-app.example")
interface ChatRoomBXApiService {

    /**
     * 获取充值信息
     */
    @POST("recharge/v1/recharge")
    fun recharge(@Body body: RequestBody): Flowable<ResponseResult<PayRequestModel>>
}

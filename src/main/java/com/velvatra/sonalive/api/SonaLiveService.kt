/*
 * Declares the Retrofit POST endpoints for point-to-point messages and link-state reports. Each
 * takes a prebuilt RequestBody and returns a Boolean wrapped in ResponseResult.
 */
package com.velvatra.sonalive.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The Host annotation sets the base address that all three paths are resolved against.
 */
@Host("https://api.service.example")
internal interface SonaLiveService {

    @POST("/sona/msg/room/p2p")
    fun sendP2pMessage(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>

    @POST("/sona/msg/room/v2/p2p")
    fun sendP2pMessageV2(@Body requestBody: RequestBody): Flowable<ResponseResult<Boolean>>

    @POST("/sona/rtc/sub/report")
    fun reportSubscription(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>
}

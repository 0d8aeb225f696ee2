/*
 * Retrofit interface for live-room calls on the host set by its Host annotation. BaseLiveApi
 * obtains it and adds scheduling.
 */
package com.ixrovio.baselive.data.api

import com.ixrovio.baselive.localangle.LocalRoomUserInfo
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * base_live_api
 */
@ApplicationId("com.example.app")
@Host("https://api.app.example")
interface BaseLiveApiService {

    /**
     * Takes a prebuilt RequestBody, so BaseLiveApi decides which fields the body holds.
     */
    @POST("/live/chatroom/message/custom/send")
    fun sendCustomMessage(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * GET request that sends liveRoomId as a query string parameter.
     */
    @GET("/live/user/room/pendant")
    fun fetchRoomPendant(@Query("liveRoomId") liveRoomId: String): Flowable<ResponseResult<LocalRoomUserInfo>>
}

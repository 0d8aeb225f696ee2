/*
 * Declares the Retrofit interface for the chat host, and IMApi calls each of its methods through
 * ApiServiceManager. POST methods take a RequestBody already built by the caller. GET methods take
 * nullable query strings or nothing. Every method returns a Flowable of ResponseResult whose data
 * type is fixed per endpoint.
 */
package com.ixrovio.im.data.api

import com.ixrovio.im.data.bean.AnotherInfo
import com.ixrovio.im.data.bean.ChatSetInfo
import com.ixrovio.im.data.bean.MessageSecretVO
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@ApplicationId("com.example.im")
@Host("https://api.chatbase.example")
interface IMApiService {

    /**
     * The body IMApi sends here has no parameters, and the Any payload leaves parsing to whoever
     * subscribes.
     */
    @POST("/im/sdk/config")
    fun fetchSdkConfig(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 聊设
     */
    @GET("/msg/setting/list")
    fun fetchChatSettings(@Query("anotherUid") anotherUid: String?): Flowable<ResponseResult<ChatSetInfo>>

    /**
     * Takes neither query nor body; the response is parsed straight into MessageSecretVO.
     */
    @GET("/msg/message/secret")
    fun fetchMessageSecret(): Flowable<ResponseResult<MessageSecretVO>>

    /**
     * 获取另一方的信息
     */
    @GET("/msg/live/session/info")
    fun fetchAnotherInfo(@Query("anotherUid") anotherUid: String?,
                         @Query("sessionId") sessionId: String?): Flowable<ResponseResult<AnotherInfo>>

    /**
     * 发送已读回执消息
     */
    @POST("/msg/message/receipt")
    fun sendReceipt(@Body body: RequestBody): Flowable<ResponseResult<String>>

    /**
     * 发送自定义消息
     */
    @POST("/msg/send/custom")
    fun sendCustomMessage(@Body body: RequestBody): Flowable<ResponseResult<String>>

    /**
     * 发送消息
     */
    @POST("/msg/message")
    fun sendMessage(@Body body: RequestBody): Flowable<ResponseResult<String>>

    /**
     * Typed only as Boolean; IMApi uses it for closeRiseNotice, naming the action inside the body
     * as actionType rather than in the path.
     */
    @POST("/resource/v1/uas/access")
    fun requestUasAccess(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>
}

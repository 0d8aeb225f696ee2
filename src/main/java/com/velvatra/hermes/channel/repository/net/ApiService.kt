/*
 * Declares the IM channel's HTTP endpoints as a Retrofit interface, and Api forwards to each
 * method one for one. Every method is a @POST returning an RxJava Flowable of Response<T>, where T
 * is that endpoint's model, so all calls share the same Response envelope. Paths begin with a
 * slash, so Retrofit resolves each one against the root of the base URL rather than appending it
 * to a base path.
 */
package com.velvatra.hermes.channel.repository.net

import com.elralix.net.annotations.Host
import com.velvatra.hermes.channel.repository.model.DeleteSessionRequest
import com.velvatra.hermes.channel.repository.model.IMClientId
import com.velvatra.hermes.channel.repository.model.ImSdkReportReq
import com.velvatra.hermes.channel.repository.model.ImSendFailedReportReq
import com.velvatra.hermes.channel.repository.model.ImYunxinConfig
import com.velvatra.hermes.channel.repository.model.MessageBatchRequest
import com.velvatra.hermes.channel.repository.model.MessageInstant
import com.velvatra.hermes.channel.repository.model.MsgAttachReceiptRequest
import com.velvatra.hermes.channel.repository.model.MsgConfig
import com.velvatra.hermes.channel.repository.model.MsgConfigRequest
import com.velvatra.hermes.channel.repository.model.NoDisturbRequest
import com.velvatra.hermes.channel.repository.model.OfflineSessionSync
import com.velvatra.hermes.channel.repository.model.OfflineSessionSyncRequest
import com.velvatra.hermes.channel.repository.model.PageResult
import com.velvatra.hermes.channel.repository.model.Response
import com.velvatra.hermes.channel.repository.model.SessionBaseInfoRequest
import com.velvatra.hermes.channel.repository.model.SessionConfigInfo
import com.velvatra.hermes.channel.repository.model.SessionIncr
import com.velvatra.hermes.channel.repository.model.SessionTopRequest
import com.velvatra.hermes.channel.repository.model.SessionVersionInfo
import com.velvatra.hermes.channel.repository.model.SyncBatchMessageRequest
import com.velvatra.hermes.channel.repository.model.SyncBatchSessionRequest
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

@Host(value = "https://api.service.example")
interface ApiService {
    /**
     * 批量增量同步会话
     */
    @POST("/im/session/record/batch")
    fun syncBatchSessions(@Body request: SyncBatchSessionRequest): Flowable<Response<PageResult<SessionIncr>>>

    /**
     * 批量同步消息
     */
    @POST("/im/message/record/list/batch")
    fun syncBatchMessages(@Body request: SyncBatchMessageRequest): Flowable<Response<PageResult<MessageInstant>>>

    /**
     * 批量删除消息
     */
    @POST("/im/message/delete/batch")
    fun deleteMessages(@Body request: MessageBatchRequest): Flowable<Response<Boolean>>

    /**
     * 拉取ClientID
     */
    @POST("/im/client/id")
    fun fetchImClientId(): Flowable<Response<IMClientId>>

    /**
     * 同步一部分离线的会话消息
     */
    @POST("/im/session/offline")
    fun syncOfflineSessions(@Body request: OfflineSessionSyncRequest): Flowable<Response<OfflineSessionSync>>

    /**
     * 删除会话
     */
    @POST("/im/session/delete/batch")
    fun deleteSessions(@Body request: DeleteSessionRequest): Flowable<Response<Boolean>>

    /**
     * 设置会话置顶
     */
    @POST("/im/session/set/top")
    fun setSessionTop(@Body requestBody: SessionTopRequest): Flowable<Response<Boolean>>

    /**
     * 设置会话免打扰状态
     */
    @POST("/im/session/set/noDisturb")
    fun setNoDisturb(@Body requestBody: NoDisturbRequest): Flowable<Response<Boolean>>

    /**
     * 拉取消息配置
     */
    @POST("/im/session/config")
    fun fetchMsgConfig(@Body request: MsgConfigRequest): Flowable<Response<MsgConfig>>

    /**
     * 拉取配置
     */
    @POST("/im/virtual/collection/config")
    fun fetchSessionConfigInfo(): Flowable<Response<SessionConfigInfo>>

    /**
     * 拉取会话版本号列表
     */
    @POST("/im/session/version/info")
    fun getSessionVersionInfo(@Body requestBody: SessionBaseInfoRequest): Flowable<Response<List<SessionVersionInfo>>>

    /**
     * This endpoint takes no body yet is a POST like every endpoint here, so Retrofit sends it
     * with an empty request body.
     */
    @POST("/im/yunxin/config")
    fun fetchImYunxinConfig(): Flowable<Response<ImYunxinConfig>>

    /**
     * The Boolean is decoded from the response body, so with Retrofit's RxJava adapter an HTTP
     * error comes through as an error on the Flowable, not as false.
     */
    @POST("/im/voice/message/receipt")
    fun sendVoiceReceipt(@Body request: MsgAttachReceiptRequest): Flowable<Response<Boolean>>

    /**
     * These are the only two endpoints that Api wraps with subscribeOn(Schedulers.io()). Calling
     * ApiService directly skips that thread choice.
     */
    @POST("/im/sdk/report")
    fun reportImSdk(@Body model: ImSdkReportReq): Flowable<Response<String>>

    @POST("/im/send/failed/report")
    fun reportSendFailed(@Body model: ImSendFailedReportReq): Flowable<Response<String>>
}

/*
 * Forwards each IM channel call to the ApiService interface. Every function gets the service from
 * ApiServiceManager.getInstance().obtainService(ApiService::class.java) and returns its Flowable,
 * so request objects and response types are those of ApiService. Nothing here subscribes, so the
 * caller's subscription drives each call. Only reportImSdk and reportSendFailed fix the
 * subscription thread to Schedulers.io(). Functions marked @JvmStatic can be called from Java as
 * Api.name(...), while the rest need Api.INSTANCE.
 */
package com.velvatra.hermes.channel.repository.net

import com.elralix.net.ApiServiceManager
import com.velvatra.hermes.channel.repository.model.DeleteSessionRequest
import com.velvatra.hermes.channel.repository.model.IMClientId
import com.velvatra.hermes.channel.repository.model.ImSdkReportReq
import com.velvatra.hermes.channel.repository.model.ImSendFailedReportReq
import com.velvatra.hermes.channel.repository.model.ImYunxinConfig
import com.velvatra.hermes.channel.repository.model.MessageBatchRequest
import com.velvatra.hermes.channel.repository.model.MessageInstant
import com.velvatra.hermes.channel.repository.model.MsgAttachReceiptRequest
import com.velvatra.hermes.channel.repository.model.MsgConfigRequest
import com.velvatra.hermes.channel.repository.model.NoDisturbRequest
import com.velvatra.hermes.channel.repository.model.OfflineSessionSync
import com.velvatra.hermes.channel.repository.model.OfflineSessionSyncRequest
import com.velvatra.hermes.channel.repository.model.PageResult
import com.velvatra.hermes.channel.repository.model.Response
import com.velvatra.hermes.channel.repository.model.SessionBaseInfoRequest
import com.velvatra.hermes.channel.repository.model.SessionTopRequest
import com.velvatra.hermes.channel.repository.model.SessionVersionInfo
import com.velvatra.hermes.channel.repository.model.SyncBatchMessageRequest
import com.velvatra.hermes.channel.repository.model.SyncBatchSessionRequest
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import retrofit2.http.Body

/**
 * IM通道访问网络的接口
 */
object Api {

    /**
     * 批量增量同步会话
     */
    @JvmStatic
    fun syncBatchSessions(request: SyncBatchSessionRequest) =
        ApiServiceManager.getInstance().obtainService(ApiService::class.java)
            .syncBatchSessions(request)

    /**
     * 批量同步消息
     */
    fun syncBatchMessages(@Body request: SyncBatchMessageRequest): Flowable<Response<PageResult<MessageInstant>>> {
        // The service is looked up again on every call rather than kept in a field, so the object
        // holds no state of its own.
        val instance = ApiServiceManager.getInstance()
        val apiService = instance.obtainService(ApiService::class.java)
        return apiService.syncBatchMessages(request)
    }

    /**
     * 批量删除消息
     */
    fun deleteMessages(@Body request: MessageBatchRequest): Flowable<Response<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(ApiService::class.java)
            .deleteMessages(request)
    }

    /**
     * 拉取ClientID
     */
    @JvmStatic
    fun fetchImClientId(): Flowable<Response<IMClientId>> {
        // Sends no request body, but the endpoint is still a POST; see ApiService.
        return ApiServiceManager.getInstance().obtainService(ApiService::class.java)
            .fetchImClientId()
    }

    /**
     * 同步一部分离线的会话消息
     */
    @JvmStatic
    fun syncOfflineSessions(request: OfflineSessionSyncRequest): Flowable<Response<OfflineSessionSync>> {
        // The declared type must match ApiService.syncOfflineSessions, so a change to that
        // endpoint's response model has to be made in both places.
        return ApiServiceManager.getInstance().obtainService(ApiService::class.java)
            .syncOfflineSessions(request)
    }

    /**
     * 删除会话
     */
    fun deleteSessions(@Body request: DeleteSessionRequest) =
        ApiServiceManager.getInstance().obtainService(ApiService::class.java)
            .deleteSessions(request)

    /**
     * The return type, Flowable<Response<Boolean>>, is inferred from ApiService.setSessionTop, so
     * editing the interface silently changes this signature as well.
     */
    @JvmStatic
    fun setSessionTop(request: SessionTopRequest) =
        ApiServiceManager.getInstance().obtainService(ApiService::class.java)
            .setSessionTop(request)

    /**
     * 设置免打扰
     */
    @JvmStatic
    fun setNoDisturb(request: NoDisturbRequest) =
        ApiServiceManager.getInstance().obtainService(ApiService::class.java)
            .setNoDisturb(request)

    /**
     * 拉取消息配置
     */
    fun fetchMsgConfig(request: MsgConfigRequest) =
        ApiServiceManager.getInstance().obtainService(ApiService::class.java)
            .fetchMsgConfig(request)

    /**
     * 拉取会话配置
     */
    fun fetchSessionConfigInfo() =
        ApiServiceManager.getInstance().obtainService(ApiService::class.java)
            .fetchSessionConfigInfo()

    /**
     * 拉取会话版本号列表
     */
    fun getSessionVersionInfo(request: SessionBaseInfoRequest): Flowable<Response<List<SessionVersionInfo>>> {
        // The payload is a plain List of SessionVersionInfo, not wrapped in PageResult as the two
        // batch sync calls are.
        return ApiServiceManager.getInstance().obtainService(ApiService::class.java)
            .getSessionVersionInfo(request)
    }

    /**
     * 拉取云信配置
     */
    fun fetchImYunxinConfig(): Flowable<Response<ImYunxinConfig>> {
        return ApiServiceManager.getInstance().obtainService(ApiService::class.java)
            .fetchImYunxinConfig()
    }

    /**
     * Like every call except the two report calls, this one does not switch threads, so the caller
     * picks the scheduler.
     */
    fun sendVoiceReceipt(request: MsgAttachReceiptRequest): Flowable<Response<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(ApiService::class.java)
            .sendVoiceReceipt(request)
    }

    /**
     * subscribeOn(Schedulers.io()) starts the call on the RxJava IO pool whatever thread
     * subscribes. Emissions also arrive there unless the caller adds observeOn.
     */
    fun reportImSdk(model: ImSdkReportReq): Flowable<Response<String>> {
        return ApiServiceManager.getInstance().obtainService(ApiService::class.java)
            .reportImSdk(model)
            .subscribeOn(Schedulers.io())
    }

    /**
     * The Response<String> is passed through unread, so the subscriber must handle any failure.
     */
    fun reportSendFailed(model: ImSendFailedReportReq): Flowable<Response<String>> {
        return ApiServiceManager.getInstance().obtainService(ApiService::class.java)
            .reportSendFailed(model)
            .subscribeOn(Schedulers.io())
    }

}

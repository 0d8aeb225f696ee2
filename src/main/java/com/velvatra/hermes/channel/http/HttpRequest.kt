/*
 * Sends the IM channel's HTTP calls for sessions, messages, configs and reports. Each public
 * method first calls PatchDispatcher.dispatch with its arguments. If the result reports
 * isSupported, the method returns and nothing is sent. Otherwise it builds an Rx call from Api and
 * subscribes an HttpSubscriber that carries the original request, the caller's callback and a tag,
 * so the unconverted result reaches the callback. The session, message and config calls subscribe
 * on Schedulers.io(), while the two report paths subscribe on the calling thread.
 */
package com.velvatra.hermes.channel.http

import android.annotation.SuppressLint
import androidx.annotation.WorkerThread
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.channel.repository.model.DeleteSessionRequest
import com.velvatra.hermes.channel.repository.model.ImSdkReportItemReq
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
import com.velvatra.hermes.channel.repository.model.SessionBaseInfoRequest
import com.velvatra.hermes.channel.repository.model.SessionConfigInfo
import com.velvatra.hermes.channel.repository.model.SessionIncr
import com.velvatra.hermes.channel.repository.model.SessionTopRequest
import com.velvatra.hermes.channel.repository.model.SessionVersionInfo
import com.velvatra.hermes.channel.repository.model.SimpleCallback
import com.velvatra.hermes.channel.repository.model.SyncBatchMessageRequest
import com.velvatra.hermes.channel.repository.model.SyncBatchSessionRequest
import com.velvatra.hermes.channel.repository.net.Api
import io.reactivex.schedulers.Schedulers

/**
 * A stateless singleton: every call starts its own independent request, and nothing is shared
 * between calls.
 */
object HttpRequest {

    // 拉取会话列表
    @SuppressLint("CheckResult")
    @WorkerThread
    fun syncBatchSession(
        request: SyncBatchSessionRequest,
        callback: Callback<SyncBatchSessionRequest, PageResult<SessionIncr>>
    ) {
        // When dispatch reports isSupported, the method returns before Api is touched, so the
        // callback is never invoked by this method. The same gate opens every public method below,
        // each with its own trailing index.
        if (PatchDispatcher.dispatch(arrayOf<Any>(request, callback), this, false, 15261, 1).isSupported) return
        // subscribeWith returns the subscriber, which is dropped here, so
        // @SuppressLint("CheckResult") silences the unused-result lint.
        // subscribeOn(Schedulers.io()) moves the subscription, and therefore the network call, off
        // the caller's thread.
        Api.syncBatchSessions(request)
            .subscribeOn(Schedulers.io())
            .subscribeWith(HttpSubscriber(request, callback, "batchImRecordSessionList"))
    }



    /**
     * 设置会话免打扰
     */
    @SuppressLint("CheckResult")
    @WorkerThread
    fun setSessionNoDisturbOrCancel(
        request: NoDisturbRequest,
        callback: Callback<NoDisturbRequest, Boolean>
    ) {
        // The Boolean result type means the callback only learns whether the no-disturb change was
        // accepted.
        if (PatchDispatcher.dispatch(arrayOf<Any>(request, callback), this, false, 15261, 2).isSupported) return
        Api.setNoDisturb(request)
            .subscribeOn(Schedulers.io())
            .subscribeWith(HttpSubscriber(request, callback, "setSessionNoDisturbOrCancel"))

    }

    /**
     * 设置会话置顶
     */
    @SuppressLint("CheckResult")
    @WorkerThread
    fun setSessionTopOrUnTop(
        request: SessionTopRequest,
        callback: Callback<SessionTopRequest, Boolean>
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(request, callback), this, false, 15261, 3).isSupported) return
        Api.setSessionTop(request)
            .subscribeOn(Schedulers.io())
            .subscribeWith(HttpSubscriber(request, callback, "setSessionTopOrUnTop"))

    }

    // 拉取离线会话接口
    @SuppressLint("CheckResult")
    @WorkerThread
    fun syncOfflineSession(
        request: OfflineSessionSyncRequest,
        callback: Callback<OfflineSessionSyncRequest, OfflineSessionSync>
    ) {
        // The tag handed to HttpSubscriber is "getOfflineSessionList", not the method name, so it
        // is this string that distinguishes the call inside the subscriber.
        if (PatchDispatcher.dispatch(arrayOf<Any>(request, callback), this, false, 15261, 0).isSupported) return
        Api.syncOfflineSessions(request)
            .subscribeOn(Schedulers.io())
            .subscribeWith(HttpSubscriber(request, callback, "getOfflineSessionList"))

    }


    /**
     * The request argument is never sent, because fetchSessionConfigInfo takes no parameters. It
     * only travels through HttpSubscriber so the callback can receive back whatever the caller
     * passed.
     */
    @SuppressLint("CheckResult")
    @WorkerThread
    fun getVirtualCollectionConfig(
        request: Any,
        callback: Callback<Any, SessionConfigInfo>
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(request, callback), this, false, 15261, 4).isSupported) return
        Api.fetchSessionConfigInfo()
            .subscribeOn(Schedulers.io())
            .subscribeWith(HttpSubscriber(request, callback, "getVirtualCollectionConfig"))
    }

    @SuppressLint("CheckResult")
    @WorkerThread
    fun getSessionInfo(
        request: SessionBaseInfoRequest,
        callback: Callback<SessionBaseInfoRequest, List<SessionVersionInfo>>
    ) {
        // The callback receives a List of SessionVersionInfo, one call covering every session
        // named in the request.
        if (PatchDispatcher.dispatch(arrayOf<Any>(request, callback), this, false, 15261, 7).isSupported) return
        Api.getSessionVersionInfo(request)
            .subscribeOn(Schedulers.io())
            .subscribeWith(HttpSubscriber(request, callback, "getSessionInfo"))
    }

    @SuppressLint("CheckResult")
    @WorkerThread
    fun syncBatchMessage(
        request: SyncBatchMessageRequest,
        callback: Callback<SyncBatchMessageRequest, PageResult<MessageInstant>>
    ) {
        // The result is a PageResult, so paging through messages means calling this again with a
        // new request.
        if (PatchDispatcher.dispatch(arrayOf<Any>(request, callback), this, false, 15261, 10).isSupported) return
        Api.syncBatchMessages(request)
            .subscribeOn(Schedulers.io())
            .subscribeWith(HttpSubscriber(request, callback, "getImRecordMessageList"))

    }

    @SuppressLint("CheckResult")
    @WorkerThread
    fun syncDeleteMessage(
        request: MessageBatchRequest,
        callback: Callback<MessageBatchRequest, Boolean>
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(request, callback), this, false, 15261, 9).isSupported) return
        Api.deleteMessages(request)
            .subscribeOn(Schedulers.io())
            .subscribeWith(HttpSubscriber(request, callback, "deleteMessage"))
    }


    @SuppressLint("CheckResult")
    @WorkerThread
    fun syncDeleteSesion(
        request: DeleteSessionRequest,
        callback: Callback<DeleteSessionRequest, Boolean>
    ) {
        // Deletion goes through Api.deleteSessions, and the callback gets a Boolean rather than
        // the remaining sessions.
        if (PatchDispatcher.dispatch(arrayOf<Any>(request, callback), this, false, 15261, 8).isSupported) return
        Api.deleteSessions(request)
            .subscribeOn(Schedulers.io())
            .subscribeWith(HttpSubscriber(request, callback, "deleteSession"))
    }

    fun getImSessionConfig(
        request: MsgConfigRequest,
        callback: Callback<MsgConfigRequest, MsgConfig>
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(request, callback), this, false, 15261, 5).isSupported) return
        Api.fetchMsgConfig(request)
            .subscribeOn(Schedulers.io())
            .subscribeWith(HttpSubscriber(request, callback, "getImSessionConfig"))
    }

    /**
     * As in getVirtualCollectionConfig, the request is not sent because fetchImYunxinConfig takes
     * no arguments. It is only echoed back to the callback through the subscriber.
     */
    fun getLoginNimConfig(
        request: Any,
        callback: Callback<Any, ImYunxinConfig>
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(request, callback), this, false, 15261, 12).isSupported) return
        Api.fetchImYunxinConfig()
            .subscribeOn(Schedulers.io())
            .subscribeWith(HttpSubscriber(request, callback, "getLoginNimConfig"))
    }

    // 上报消息附件回执
    @SuppressLint("CheckResult")
    @WorkerThread
    fun syncReadMessage(
        request: MsgAttachReceiptRequest,
        callback: Callback<MsgAttachReceiptRequest, Boolean>
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(request, callback), this, false, 15261, 11).isSupported) return
        // The request goes to Api.sendVoiceReceipt under the tag "updateMsgAttachReceipt". The
        // method name, the Api call and the tag therefore differ, which matters when tracing this
        // call.
        Api.sendVoiceReceipt(request)
            .subscribeOn(Schedulers.io())
            .subscribeWith(HttpSubscriber(request, callback, "updateMsgAttachReceipt"))
    }

    /**
     * Public entry point that passes the gate and then delegates to sendImSendFailed. There is no
     * callback, so callers cannot observe whether the report succeeded.
     */
    fun sendFailedReport(code: Int, msgId: String, info: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(code, msgId, info), this, false, 15261, 14).isSupported) return
        sendImSendFailed(code, msgId, info)
    }

    private fun sendImSendFailed(code: Int, msgId: String, info: String) {
        // Arguments are packed in the order code, msgId, info. For example, sendFailedReport(500,
        // "m1", "timeout") builds ImSendFailedReportReq(500, "m1", "timeout").
        val req = ImSendFailedReportReq(code, msgId, info)
        val request = Api.reportSendFailed(req)
        // Unlike the session and message requests, this chain has no subscribeOn(Schedulers.io()) step. The
        // SimpleCallback means nobody reads the result.
        request.subscribeWith(HttpSubscriber(req, SimpleCallback(), "sendFailedReport"))
    }

    /**
     * Because type is nullable, the dispatch array is Array<Any?> here. Tracing
     * reportImSdkItem("k", null, "d") gives imSdkReport("k", listOf(ImSdkReportItemReq(null,
     * "d"))), so both methods' gates run on this path.
     */
    fun reportImSdkItem(key: String, type: String?, data: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(key, type, data), this, false, 15261, 15).isSupported) return
        imSdkReport(key, listOf(ImSdkReportItemReq(type, data)))
    }

    /**
     * key is sent once for the whole list, so a batch of items shares a single key inside one
     * ImSdkReportReq.
     */
    fun imSdkReport(key: String, request: List<ImSdkReportItemReq>) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(key, request), this, false, 15261, 16).isSupported) return
        // The subscriber gets the item list, not the ImSdkReportReq wrapper, so the callback sees
        // the list that was passed in. Like sendImSendFailed, this chain has no subscribeOn(Schedulers.io())
        // step.
        Api.reportImSdk(ImSdkReportReq(key, request))
            .subscribeWith(HttpSubscriber(request, SimpleCallback(), "imSdkReport"))
    }


}

/*
 * Session and message operations are sent to the server through HttpRequest, and each reply is
 * adapted to a ResultCallback. Where the server returns a Boolean, false is turned into onFailure
 * with a fixed message. Pinning also changes local state: after a confirmed pin change or a
 * pinned-session config fetch, the session database is updated in a new coroutine. The closed
 * flag, set by close, is checked only by the config fetch's success handler, so it does not stop
 * the other calls or their callbacks. Callbacks may be null, and results are then dropped.
 */
package com.velvatra.hermes.adapter.session

import androidx.annotation.WorkerThread
import com.velvatra.hermes.adapter.entity.HMSession
import com.velvatra.hermes.adapter.manager.SessionManager
import com.velvatra.hermes.channel.http.HttpRequest
import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.channel.repository.model.DeleteSessionRequest
import com.velvatra.hermes.channel.repository.model.MessageBatchRequest
import com.velvatra.hermes.channel.repository.model.MessageInstant
import com.velvatra.hermes.channel.repository.model.MsgConfig
import com.velvatra.hermes.channel.repository.model.MsgConfigRequest
import com.velvatra.hermes.channel.repository.model.PageResult
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.channel.repository.model.SessionRquest
import com.velvatra.hermes.channel.repository.model.SessionTopRequest
import com.velvatra.hermes.channel.repository.model.SyncBatchMessageRequest
import com.velvatra.hermes.channel.repository.model.TimeRange
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import kotlinx.coroutines.launch

class SessionMsgCenter(sessionCenter: SessionCenter) {
    private val tag = SessionMsgCenter::class.java.simpleName

    /**
     * Once set by close it is never cleared; isClosed is its only reader.
     */
    private var closed: Boolean = false

    fun close() {
        closed = true
    }


    /**
     * A true response goes to onSuccess(true), false becomes a failure with a fixed message, and
     * transport errors pass their Throwable through, which may be null.
     */
    fun deleteBatchMessages(sessionId: String?, messageIds: List<String>, imSessionType: Int, callback: ResultCallback<Boolean>?) {
        val request = MessageBatchRequest(sessionId, messageIds, imSessionType)
        HttpRequest.syncDeleteMessage(request, object : Callback<MessageBatchRequest, Boolean> {
            override fun onSuccess(request: MessageBatchRequest, response: Boolean) {
                if (response) {
                    callback?.onSuccess(response)
                } else {
                    callback?.onFailure(Throwable("删除消息失败"))
                }
            }

            override fun onFailure(request: MessageBatchRequest, t: Throwable?) {
                callback?.onFailure(t)
            }
        })
    }

    /**
     * actionType goes into the request unchanged; deleteSessions passes 1 and hideSessions passes
     * 0, so only that value tells the server which action to take.
     */
    fun deleteBatchSessions(sessions: List<SessionRquest>, actionType: Int, callback: ResultCallback<Boolean>?) {
        val request = DeleteSessionRequest(actionType, sessions)
        HttpRequest.syncDeleteSesion(request, object : Callback<DeleteSessionRequest, Boolean> {
            override fun onSuccess(request: DeleteSessionRequest, response: Boolean) {
                if (response) {
                    callback?.onSuccess(response)
                } else {
                    callback?.onFailure(Throwable("业务失败"))
                }
            }

            override fun onFailure(request: DeleteSessionRequest, t: Throwable?) {
                callback?.onFailure(t)
            }
        })
    }

    fun deleteSessions(sessionIds: List<SessionRquest>, callback: ResultCallback<Boolean>?) {
        deleteBatchSessions(sessionIds, 1, callback)
    }

    fun hideSessions(sessions: List<SessionRquest>, callback: ResultCallback<Boolean>?) {
        deleteBatchSessions(sessions, 0, callback)
    }

    /**
     * targetStatus becomes 1 or 0 in the request, and that same request.top value is written
     * locally. For example, true sends 1 and then stores 1. The local write and notification
     * happen only after the server answers true.
     */
    @WorkerThread
    fun setSessionTop(sessionId: String, targetStatus: Boolean, imSessionType: Int, callback: ResultCallback<Boolean>?) {
        val request = SessionTopRequest(if (targetStatus) 1 else 0, sessionId, imSessionType)
        HttpRequest.setSessionTopOrUnTop(request, object : Callback<SessionTopRequest, Boolean> {
            override fun onSuccess(request: SessionTopRequest, response: Boolean) {
                if (response) {
                    updateIsTop(sessionId, request.top)
                    callback?.onSuccess(response)
                } else {
                    callback?.onFailure(Throwable("设置失败"))
                }
            }

            override fun onFailure(request: SessionTopRequest, t: Throwable?) {
                callback?.onFailure(t)
            }
        })
    }

    /**
     * The page result is passed on unchanged, with no local storage of the messages.
     */
    fun syncMessage(request: SyncBatchMessageRequest, callback: ResultCallback<PageResult<MessageInstant>>?) {
        HttpRequest.syncBatchMessage(request, object : Callback<SyncBatchMessageRequest, PageResult<MessageInstant>> {
            override fun onSuccess(request: SyncBatchMessageRequest, response: PageResult<MessageInstant>) {
                callback?.onSuccess(response)
            }

            override fun onFailure(request: SyncBatchMessageRequest, t: Throwable?) {
                callback?.onFailure(t)
            }
        })
    }

    /**
     * Time ranges and bookmark ids go to the server as given, with no check that the list is
     * non-empty.
     */
    fun syncMessagesByRanges(sessionId: String, imSessionType: Int, timeRanges: List<TimeRange>, limit: Int, bookmarkIds: List<Long>?, callback: ResultCallback<PageResult<MessageInstant>>?) {
        syncMessage(SyncBatchMessageRequest(sessionId, timeRanges, bookmarkIds, limit, imSessionType), callback)
    }

    /**
     * A single range is wrapped into a one-element list, and bookmarks are left null.
     */
    fun syncMessagesInRange(sessionId: String, imSessionType: Int, startTimestamp: Long, endTimestamp: Long, limit: Int, callback: ResultCallback<PageResult<MessageInstant>>?) {
        syncMessage(SyncBatchMessageRequest(sessionId, listOf(TimeRange(startTimestamp, endTimestamp)), null, limit, imSessionType), callback)
    }


    /**
     * The request is built with the value 1 and the call is fire-and-forget, with failures
     * ignored. Sessions are only ever marked pinned here, so a session that is absent from the
     * server list keeps whatever top value it already has.
     */
    fun getImSessionConfig() {
        HttpRequest.getImSessionConfig(MsgConfigRequest(1), object : Callback<MsgConfigRequest, MsgConfig> {

            override fun onSuccess(request: MsgConfigRequest, response: MsgConfig) {
                if (isClosed()) {
                    return
                }
                val sessionIdList = ArrayList<String>()
                // Entries with a null sessionId are skipped rather than failing the whole list.
                response.topSessionIds?.forEach {
                    it.sessionId?.let { id ->
                        sessionIdList.add(id)
                    }
                }
                // An empty list returns here, so no coroutine or database write is started.
                if (sessionIdList.isEmpty()) return
                // Mark every session the server reports as pinned
                CoroutinePool.newScope().launch {
                    HDBHelper.getSessionControl().updateTopBatch(sessionIdList, 1)
                }
            }

            override fun onFailure(request: MsgConfigRequest, t: Throwable?) {
            }

        })
    }

    /**
     * The work runs in a fresh coroutine scope, so callers return before the write happens. The
     * session is read back after the update so that listeners get the stored row. No notification
     * is sent if the adapter, its manager or the row is missing, or if the manager is not a
     * SessionManager.
     */
    fun updateIsTop(sessionId: String, status: Int) {
        CoroutinePool.newScope().launch {
            HDBHelper.getSessionControl().updateTop(sessionId, status)
            (OperationHelper.connectionAdapter?.getSessionManager() as? SessionManager)?.let {
                it.querySessionEntity(sessionId, true)?.let { session ->
                    it.notifySessionUpdate(HMSession(session))
                }
            }
        }
    }

    fun isClosed(): Boolean {
        return closed
    }
}

/*
 * Keeps an in-memory set of muted session ids and the flag that suppresses mute results, and keeps
 * the set in step with the database, the server and incoming session lists. loadNoDisturbList
 * fills the set from the database on a background coroutine. setNoDisturb sends a request through
 * HttpRequest; on success it updates the set and then calls updateNoDisturbDb, which writes the
 * status and notifies the session manager. applySessionConfigs and applySessionInfos overwrite
 * entries from lists. Each of these writers locks on the set itself.
 */
package com.velvatra.hermes.adapter.session

import androidx.annotation.WorkerThread

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.channel.http.HttpRequest
import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.channel.repository.model.NoDisturbRequest
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.channel.repository.model.SessionBaseInfo
import com.velvatra.hermes.channel.repository.model.SessionConfig
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.hermes.adapter.manager.SessionManager
import com.velvatra.hermes.adapter.entity.HMSession

import kotlinx.coroutines.launch

internal class NoDisturbCenter(sessionCenter: SessionCenter) {

    /**
     * Set to true only by reset in the code shown; while true, setNoDisturb's response handlers
     * and isNoDisturbSessionAsync return early without calling their callbacks.
     */
    var allNoDisturb: Boolean = false
        private set

    //会话免打扰
    val noDisturbSessionIds: HashSet<String?> = HashSet()

    /**
     * Also clears every muted id, so isNoDisturbSession returns false until the set is refilled.
     */
    fun reset() {
        AppMethodBeat.i(58997);
        allNoDisturb = true
        noDisturbSessionIds.clear()
        AppMethodBeat.o(58997);
    }

    /**
     * Reads the set without taking its lock; a null id matches only if a null id was added.
     */
    fun isNoDisturbSession(sessionId: String?): Boolean {
        AppMethodBeat.i(58981);
        val contains: Boolean = noDisturbSessionIds.contains(sessionId)
        AppMethodBeat.o(58981);
        return contains
    }

    /**
     * Returns before the query runs; the coroutine only adds ids and never removes stale ones, and
     * a null result leaves the set unchanged.
     */
    fun loadNoDisturbList() {//加载免打扰列表
        AppMethodBeat.i(58979);
        CoroutinePool.newScope().launch {
            AppMethodBeat.i(58951);
            val list = HDBHelper.getSessionControl().queryActiveSessions()
            synchronized(noDisturbSessionIds) {
                list?.let {
                    list.forEach {
                        noDisturbSessionIds.add(it.sessionId)
                    }
                }
            }
            AppMethodBeat.o(58951);
        }
        AppMethodBeat.o(58979);
    }

    /**
     * 设置免打扰
     *
     * @param sessionId    sessionId
     * @param flag         true:设置免打扰，false:取消免打扰
     * @param imSessionType 会话类型
     * @param callback     回调
     */
    fun setNoDisturb(
        sessionId: String?,
        flag: Boolean,
        imSessionType: Int,
        @WorkerThread callback: ResultCallback<Boolean>?
    ) {
        AppMethodBeat.i(58995);
        // A null or empty id fails at once, with no request sent and no change to the set.
        if (sessionId.isNullOrEmpty()) {
            callback?.onFailure(Throwable("Empty SessionId"))
            AppMethodBeat.o(58995);
            return
        }
        //设置免打扰
        val request = NoDisturbRequest(if (flag) 1 else 0, sessionId, imSessionType)
        HttpRequest.setSessionNoDisturbOrCancel(
            request,
            object : Callback<NoDisturbRequest, Boolean> {
                override fun onSuccess(request: NoDisturbRequest, response: Boolean) {
                    AppMethodBeat.i(58962);
                    // Once allNoDisturb is set, a late response is dropped: no callback, set
                    // change or database write.
                    if (allNoDisturb) {
                        AppMethodBeat.o(58962);
                        return
                    }
                    // The caller is notified before the set changes, so a callback that calls
                    // isNoDisturbSession may still see the old state.
                    callback?.onSuccess(response)
                    synchronized(noDisturbSessionIds) {
                        request.let {
                            if (
                                it.status == 0
                            ) {
                                noDisturbSessionIds.remove(it.sessionId)
                            } else {
                                noDisturbSessionIds.add(it.sessionId)
                            }
                        }
                    }
                    // Here sessionId is smart-cast to non-null by the earlier isNullOrEmpty check.
                    updateNoDisturbDb(sessionId, request.status)
                    AppMethodBeat.o(58962);
                }

                override fun onFailure(request: NoDisturbRequest, t: Throwable?) {
                    AppMethodBeat.i(58964);
                    if (allNoDisturb) {
                        AppMethodBeat.o(58964);
                        return
                    }
                    callback?.onFailure(t)
                    AppMethodBeat.o(58964);
                }
            })
        AppMethodBeat.o(58995);
    }

    //更新数据库
    fun updateNoDisturbDb(sessionId: String, status: Int) {
        AppMethodBeat.i(58996);
        // The write and notification run on a new coroutine, so this returns before the database
        // is updated.
        CoroutinePool.newScope().launch {
            AppMethodBeat.i(58969);
            HDBHelper.getSessionControl().updateNoDisturb(sessionId, status)
            val sessionManager = OperationHelper.connectionAdapter?.sessionManager
            // Listeners are notified only when the adapter's manager is a SessionManager;
            // otherwise only the database changes.
            if (sessionManager is SessionManager) {
                val sessionEntity = sessionManager.querySessionEntity(sessionId, true)
                if (sessionEntity != null) {
                    sessionManager.notifySessionUpdate(HMSession(sessionEntity))
                }
            }
            AppMethodBeat.o(58969);
        }
        AppMethodBeat.o(58996);
    }

    /**
     * Status 0 removes an id and any other value adds it; null entries are skipped, and a later
     * entry for the same id wins, e.g. [(a,1),(a,0)] leaves a absent.
     */
    fun applySessionConfigs(configList: List<SessionConfig>?) {
        AppMethodBeat.i(58983);
        synchronized(noDisturbSessionIds) {
            configList?.let {
                it.forEach { config ->
                    config?.let { c ->
                        if (
                            c.status == 0
                        ) {
                            noDisturbSessionIds.remove(c.sessionId)
                        } else {
                            noDisturbSessionIds.add(c.sessionId)
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(58983);
    }

    /**
     * Works like applySessionConfigs but reads noDisturb: 0 removes the id and any other value
     * adds it.
     */
    fun applySessionInfos(sessionInfoList: List<SessionBaseInfo>?) {
        AppMethodBeat.i(58989);
        synchronized(noDisturbSessionIds) {
            sessionInfoList?.let {
                it.forEach { sessionInfo ->
                    sessionInfo?.let { s ->
                        if (
                            s.noDisturb == 0
                        ) {
                            noDisturbSessionIds.remove(s.sessionId)
                        } else {
                            noDisturbSessionIds.add(s.sessionId)
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(58989);
    }
}

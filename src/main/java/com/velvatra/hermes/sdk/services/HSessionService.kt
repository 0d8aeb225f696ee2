/*
 * Adapts the SDK's session API onto whatever connection adapter OperationHelper holds at the
 * moment of each call; nothing is cached, so a call made before the adapter exists fails or skips
 * the adapter step, and a later call works. Requests go to the adapter's session manager or its
 * session center, and their listener and ResultCallback replies are turned into the Kotlin lambdas
 * the interface declares, with null lists and codes mostly replaced by empty lists and "0". Change
 * listeners are wrapped in proxies bound to the caller's Looper and kept in a list so
 * unregistering can remove the same proxy objects from the manager.
 */
package com.velvatra.hermes.sdk.services

import android.os.Looper
import com.velvatra.hermes.adapter.interfaces.listener.IClearSessionRedDotListener
import com.velvatra.hermes.adapter.interfaces.listener.ILoadSessionListener
import com.velvatra.hermes.adapter.interfaces.listener.ISessionDeleteListener
import com.velvatra.hermes.adapter.interfaces.listener.SessionChangeListenerProxy
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.channel.repository.model.SessionRquest
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.sdk.services.interfaces.HISessionChangeListener
import com.velvatra.hermes.sdk.services.interfaces.HISessionService
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.sdk.RecentContact
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Session service of the SDK. Each call goes to the current connection adapter; without one the
 * call does nothing, and a callback, where there is one, reports failure.
 */
internal class HSessionService : HISessionService {

    /**
     * Error text reported whenever the adapter or its session manager or center is missing.
     */
    private val notConnected = "connection adapter is null"

    /**
     * The proxies handed to the session manager, so unregister can find the one for a listener.
     */
    private val changeListeners = CopyOnWriteArrayList<SessionChangeListenerProxy>()

    override fun fetchRecentSession(sessionId: String, callback: ((isSuccess: Boolean, recentContact: RecentContact?, errMess: String?) -> Unit)?) {
        val manager = OperationHelper.connectionAdapter?.getSessionManager()
        // A null adapter and a null manager are reported the same way.
        if (manager == null) {
            callback?.invoke(false, null, notConnected)
            return
        }
        manager.loadRecentContact(sessionId, object : ResultCallback<RecentContact> {
            override fun onSuccess(result: RecentContact) {
                callback?.invoke(true, result, null)
            }

            override fun onFailure(t: Throwable?) {
                callback?.invoke(false, null, t?.message)
            }
        })
    }

    override fun fetchRecentSessions(parentSetType: Int, limit: Int, callback: (isSuccess: Boolean, sessions: List<RecentContact>, errMess: String) -> Unit) {
        val manager = OperationHelper.connectionAdapter?.getSessionManager()
        if (manager == null) {
            callback.invoke(false, emptyList(), notConnected)
            return
        }
        // No extension class is passed; the cast only gives the null argument the nullable Class
        // type.
        manager.loadSessions(parentSetType, null as Class<Any>?, limit, object : ILoadSessionListener {
            override fun onLoadSessionCallback(isSuccess: Boolean, sessionList: MutableList<out RecentContact>?, errCode: String?) {
                // A null list is reported as empty and a null code as "0", so the callback never
                // sees null.
                callback.invoke(isSuccess, sessionList ?: emptyList(), errCode ?: "0")
            }
        })
    }

    /**
     * Clears the red dot of the session and returns the ids whose unread count was cleared.
     */
    override fun fetchSessionIds(sessionId: String, imSessionType: Int, syncServer: Boolean, callback: (isSuccess: Boolean, ids: MutableList<String>, errMess: String) -> Unit) {
        val manager = OperationHelper.connectionAdapter?.getSessionManager()
        if (manager == null) {
            callback.invoke(false, mutableListOf(), notConnected)
            return
        }
        manager.clearSessionRedDotWithSync(sessionId, imSessionType, syncServer, object : IClearSessionRedDotListener {
            override fun onClearSessionRedDotCallback(isSuccess: Boolean, sessionIds: Array<String>, errCode: String?) {
                // The id array is copied into a new mutable list for the callback.
                callback.invoke(isSuccess, sessionIds.toMutableList(), errCode ?: "0")
            }
        })
    }

    override fun registerDataChangeListener(listener: HISessionChangeListener, extClass: Class<*>?) {
        // Captures the calling thread's Looper, null on a thread without one, and hands it to the
        // proxy together with extClass.
        val proxy = SessionChangeListenerProxy(listener, Looper.myLooper(), extClass)
        // The proxy is listed even when no adapter exists, in which case no session manager is
        // told about it.
        changeListeners.add(proxy)
        OperationHelper.connectionAdapter?.getSessionManager()?.addSessionChangeListener(proxy)
    }

    override fun unregisterDataChangeListener(listener: HISessionChangeListener) {
        // filter builds a separate list first, so the removals in forEach do not change what is
        // being iterated; every proxy for this listener goes, so a listener registered twice loses
        // both.
        changeListeners.filter { it.listener == listener }.forEach { proxy ->
            changeListeners.remove(proxy)
            OperationHelper.connectionAdapter?.getSessionManager()?.removeSessionChangeListener(proxy)
        }
    }

    override fun setSessionTop(sessionId: String, top: Boolean, imSessionType: SessionTypeEnum, callback: (isSuccess: Boolean, errMess: String) -> Unit) {
        val center = OperationHelper.connectionAdapter?.sessionCenter
        if (center == null) {
            callback.invoke(false, notConnected)
            return
        }
        // The enum's int value is what the session center takes; the reply goes through
        // booleanCallback.
        center.sessionMsg.setSessionTop(sessionId, top, imSessionType.value, booleanCallback(callback))
    }

    override fun setSessionNoDisturb(sessionId: String, noDisturb: Boolean, imSessionType: SessionTypeEnum, callback: (isSuccess: Boolean, errMess: String) -> Unit) {
        val center = OperationHelper.connectionAdapter?.sessionCenter
        if (center == null) {
            callback.invoke(false, notConnected)
            return
        }
        center.noDisturb.setNoDisturb(sessionId, noDisturb, imSessionType.value, booleanCallback(callback))
    }

    /**
     * The tag is kept as the session's set type.
     */
    override fun setSessionTag(sessionId: String, type: Int, callback: (isSuccess: Boolean, errMess: String) -> Unit) {
        setSessionSetType(sessionId, type, callback)
    }

    override fun setSessionSetType(sessionId: String, setType: Int, callback: (isSuccess: Boolean, errMess: String) -> Unit) {
        val manager = OperationHelper.connectionAdapter?.getSessionManager()
        if (manager == null) {
            callback.invoke(false, notConnected)
            return
        }
        // Success is reported right after the call returns, with an empty message; no result from
        // the manager is awaited.
        manager.updateSessionParentSetType(sessionId, setType)
        callback.invoke(true, "")
    }

    override fun clearSessionHistory(sessionId: String?) {
        // A null or empty id makes the call a no-op.
        if (sessionId.isNullOrEmpty()) {
            return
        }
        OperationHelper.connectionAdapter?.getSessionManager()?.clearSessionLocal(sessionId)
    }

    override fun deleteSession(sessionId: String?) {
        if (sessionId.isNullOrEmpty()) {
            return
        }
        OperationHelper.connectionAdapter?.getSessionManager()?.deleteSession(sessionId)
        // The local session row is deleted through the database helper even when no adapter is
        // present and the manager step was skipped.
        HDBHelper.getSessionControl().deleteSession(sessionId)
    }

    /**
     * Sends the session requests to the server as deletions and reports the ids that were done.
     */
    override fun saveSessionRequests(sessions: MutableList<SessionRquest>, callback: (isSuccess: Boolean, msgs: MutableList<String>, errMess: String?) -> Unit) {
        val manager = OperationHelper.connectionAdapter?.getSessionManager()
        if (manager == null) {
            callback.invoke(false, mutableListOf(), notConnected)
            return
        }
        manager.deleteSessions(sessions, object : ISessionDeleteListener {
            override fun onSessionDeleteCallback(isSuccess: Boolean, sessionIds: Array<String>, errCode: String?) {
                // errCode is passed on as is and may be null, unlike the "0" default in the other
                // listeners.
                callback.invoke(isSuccess, sessionIds.toMutableList(), errCode)
            }
        })
    }

    /**
     * Turns a ResultCallback<Boolean> into the two-argument lambda: a false result is reported as
     * failure with an empty message, and a failure without a throwable message also gets an empty
     * message.
     */
    private fun booleanCallback(callback: (isSuccess: Boolean, errMess: String) -> Unit): ResultCallback<Boolean> {
        return object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                callback.invoke(result, "")
            }

            override fun onFailure(t: Throwable?) {
                callback.invoke(false, t?.message ?: "")
            }
        }
    }
}

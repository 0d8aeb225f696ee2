/*
 * Keeps session rows in the session table and in sessionCache in step with messages, deletions,
 * unread clearing and info changes, and reports each change to the registered
 * HISessionChangeListener objects. Most public operations launch a coroutine from
 * CoroutinePool.newScope() and return at once, so their listener callbacks arrive later on that
 * coroutine. Incoming messages go through onReceiveMessage to updateSession, which writes the
 * whole row with sessionControl.replace and then refreshes the cache. Reads through
 * querySessionEntity also overwrite the cached entry, so the cache holds whichever object was last
 * read or written for an id.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.ConnectionAdapter
import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.adapter.entity.HMMessage
import com.velvatra.hermes.adapter.entity.HMSession
import com.velvatra.hermes.adapter.interfaces.ISessionManager
import com.velvatra.hermes.adapter.interfaces.listener.IClearSessionRedDotListener
import com.velvatra.hermes.adapter.interfaces.listener.ILoadSessionListener
import com.velvatra.hermes.adapter.interfaces.listener.ISessionDeleteListener
import com.velvatra.hermes.adapter.message.MsgReceiverInterceptCode
import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.channel.repository.model.SessionRquest
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.entity.HSessionBaseInfo
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.db.interfaces.HISessionControl
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.services.interfaces.HISessionChangeListener
import com.velvatra.imservice.model.TeamAtMsg
import com.velvatra.imservice.sdk.RecentContact
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch

/**
 * Keeps the local session table in step with messages and tells the registered listeners of each
 * change.
 */
class SessionManager(private val connectionAdapter: ConnectionAdapter) : ISessionManager {

    private val logTag = "HERMES_sdk_SessionManager"

    /**
     * Fetched from HDBHelper on every access rather than held, so each call uses whatever control
     * HDBHelper returns at that moment.
     */
    val sessionControl: HISessionControl
        get() = HDBHelper.getSessionControl()

    /**
     * Read from connectionAdapter on each access instead of being stored at construction.
     */
    val messageManager: MessageManager
        get() = connectionAdapter.messageManager

    /**
     * Sessions read from the table, keyed by sessionId.
     */
    val sessionCache = SessionCache()

    /**
     * A copy-on-write list lets the notify loops iterate over a snapshot while listeners are added
     * or removed from other coroutines.
     */
    private val sessionChangeListeners = CopyOnWriteArrayList<HISessionChangeListener>()

    override fun deleteRemoteSessions(sessions: List<SessionRquest>, deleteListener: ISessionDeleteListener?) {
        // Asks the remote session center to delete the sessions. Completion is handed to
        // DeleteSessionAndMsgCallback with this manager, the ids and the listener, and nothing
        // local is removed directly here.
        connectionAdapter.sessionCenter.sessionMsg.deleteSessions(sessions, DeleteSessionAndMsgCallback(this, sessions.map { it.sessionId }, deleteListener))
    }

    override fun deleteLocalSession(sessionIds: List<String>, deleteListener: ISessionDeleteListener?) {
        // Messages are removed before the session rows, then removeChattingSessions notifies
        // listeners. The listener is then told true, and this method has no path that reports
        // false.
        CoroutinePool.newScope().launch {
            messageManager.removeSessions(*sessionIds.toTypedArray())
            removeChattingSessions(sessionIds)
            deleteListener?.onSessionDeleteCallback(true, sessionIds.toTypedArray())
        }
    }

    override fun deleteSession(sessionId: String) {
        CoroutinePool.newScope().launch {
            // A session missing from the table falls back to type 0, but the remote delete is
            // still sent.
            val sessionType = sessionControl.findSession(sessionId)?.sessionType ?: 0
            deleteRemoteSessions(listOf(SessionRquest(sessionId, sessionType)), null)
        }
    }

    override fun clearSessionLocal(sessionId: String) {
        CoroutinePool.newScope().launch {
            messageManager.removeSessions(sessionId)
            // A null message resets the last-message fields and keeps the row, or creates a row of
            // type 0 if none exists, then notifies listeners.
            updateSession(sessionId, null)
        }
    }

    override fun updateSessionParentSetType(sessionId: String, parentSetType: Int) {
        CoroutinePool.newScope().launch {
            sessionControl.updateParentSetType(sessionId, parentSetType)
            // The row is reread with its last message after the write. If the session is not in
            // the table, no listener is told.
            querySessionEntity(sessionId, true)?.let { notifySessionUpdate(HMSession(it)) }
        }
    }

    override fun addSessionChangeListener(listener: HISessionChangeListener?) {
        // Null listeners and listeners already in the list are ignored, so each listener is called
        // once per event.
        if (listener != null && !sessionChangeListeners.contains(listener)) {
            sessionChangeListeners.add(listener)
        }
    }

    override fun deleteSessions(sessions: List<SessionRquest>, deleteListener: ISessionDeleteListener?) {
        // Unlike deleteRemoteSessions, this calls hideSessions on the remote side, and completion
        // goes to DeleteSessionCallback.
        connectionAdapter.sessionCenter.sessionMsg.hideSessions(sessions, DeleteSessionCallback(this, sessions.map { it.sessionId }, deleteListener))
    }

    override fun loadRecentContact(sessionId: String, callback: ResultCallback<RecentContact>?) {
        CoroutinePool.newScope().launch {
            // querySessionEntity also puts the found row into sessionCache. A failure carries a
            // Throwable naming the id.
            val session = querySessionEntity(sessionId, true)
            if (session != null) {
                callback?.onSuccess(HMSession(session))
            } else {
                callback?.onFailure(Throwable("session $sessionId not found"))
            }
        }
    }

    override fun clearSessionRedDot(sessionId: String, type: Int, clearSessionRedDotListener: IClearSessionRedDotListener?) {
        // Always asks for a server sync. The type is passed on as the imSessionType.
        clearSessionRedDotWithSync(sessionId, type, true, clearSessionRedDotListener)
    }

    override fun clearSessionRedDotWithSync(sessionId: String, imSessionType: Int, syncServer: Boolean, clearSessionRedDotListener: IClearSessionRedDotListener?) {
        CoroutinePool.newScope().launch {
            // The local unread count is cleared first, and listeners hear of it only if the count
            // was non-zero. The read report follows. The listener gets true whether or not
            // anything changed.
            clearSessionUnread(sessionId)
            if (syncServer) {
                messageManager.reportSessionRead(sessionId, imSessionType)
            }
            clearSessionRedDotListener?.onClearSessionRedDotCallback(true, arrayOf(sessionId))
        }
    }

    override fun removeSessionChangeListener(listener: HISessionChangeListener) {
        sessionChangeListeners.remove(listener)
    }

    override fun <T> loadSessions(parentSetType: Int, extClass: Class<T>?, limit: Int, loadListener: ILoadSessionListener?) {
        CoroutinePool.newScope().launch {
            // Top sessions come first, then the others, each newest first.
            val entities = ArrayList<HSessionEntity>()
            // Each query is capped at limit on its own, then the joined list is cut to limit, so
            // top sessions fill the page first. For example, with limit 20, 5 top rows and 30
            // others give the 5 top rows followed by the first 15 others.
            sessionControl.querySessionsByParent(parentSetType, true, limit)?.let { entities.addAll(it) }
            sessionControl.querySessionsByParent(parentSetType, false, limit)?.let { entities.addAll(it) }
            val sessions = entities.take(limit).map { entity ->
                fillSession(entity)
                HMSession(entity).apply {
                    // extInfo is parsed only when a target class is given and the ext string is
                    // non-empty. Otherwise it stays as HMSession sets it.
                    if (extClass != null && !entity.imSessionInfo.ext.isNullOrEmpty()) {
                        extInfo = JsonUtil.fromJsonClass(entity.imSessionInfo.ext, extClass)
                    }
                }
            }
            loadListener?.onLoadSessionCallback(true, sessions.toMutableList())
        }
    }

    override fun saveSessionInfos(sessionInfoMap: Map<String, HSessionBaseInfo>) {
        sessionInfoMap.forEach { (sessionId, info) ->
            sessionControl.updateSessionInfo(sessionId, info.name, info.avatar, info.version, info.ext)
            sessionCache.getStore().getSessions()[sessionId]?.imSessionInfo = info
        }
    }

    fun clearAll() {
        // Drops listeners and cached sessions only. The session table is left as it is.
        sessionChangeListeners.clear()
        sessionCache.getStore().getSessions().clear()
    }

    /**
     * Reads a session, with its last message when withLastMsg is set. A missing session gives null.
     */
    fun querySessionEntity(sessionId: String?, withLastMsg: Boolean): HSessionEntity? {
        // A null or empty id returns before any table access.
        if (sessionId.isNullOrEmpty()) {
            return null
        }
        val session = sessionControl.findSession(sessionId) ?: return null
        if (withLastMsg) {
            fillSession(session)
        }
        // Each successful read replaces the cached object for this id.
        sessionCache.getStore().getSessions()[sessionId] = session
        return session
    }

    private fun fillSession(session: HSessionEntity) {
        session.lastMessage = HDBHelper.getMessageControl().queryLastMessage(session.sessionId)
    }

    fun clearSessionUnread(sessionId: String) {
        val session = querySessionEntity(sessionId, true) ?: return
        // The row is written and listeners are told only when the count actually changes. This
        // avoids update events for sessions that are already read.
        if (session.unreadCount != 0) {
            session.unreadCount = 0
            sessionControl.update(session)
            notifySessionUpdate(HMSession(session))
        }
    }

    /**
     * Writes message as the session's last message, creating the session when it is new. A null
     * message clears the last message. isLastMsgSyncFinish, when given, is stored as well. Listeners
     * are told unless notify is false.
     */
    fun updateSession(sessionId: String, message: HMessageEntity?, isLastMsgSyncFinish: Boolean? = null, notify: Boolean = true): HSessionEntity {
        // Whether a row already existed decides later whether listeners get onSessionAdded or
        // onSessionUpdated.
        val old = sessionControl.findSession(sessionId)
        // A new row takes its type and parentSetType from the message, or 0 without one.
        // anotherUid is set only when the sender is not the current account.
        val session = old ?: HSessionEntity(sessionId).apply {
            sessionType = message?.sessionType ?: 0
            parentSetType = message?.sessionParentSetType ?: 0
            if (message != null && message.fromAccId != UserManager.accountId) {
                anotherUid = message.fromAccId
            }
        }
        // With a null message these become null, null, 0 and 0, while lastMsgTime keeps its stored
        // value.
        session.lastMsgId = message?.msgId
        // The text comes from lastContactParser applied to an HMMessage wrapper. It is null when
        // there is no message or no parser.
        session.lastContent = message?.let { HMMessage(it) }?.let { HermesSDK.lastContactParser?.getLastContactText(it) }
        session.lastMsgType = message?.type ?: 0
        session.lastMsgSendState = message?.msgSendState ?: 0
        // lastMsgTime only moves forward. With 1000 stored and a message sent at 900, the time
        // stays 1000, yet lastMsgId and the other fields still take the older message.
        if (message != null && message.sendTime > session.lastMsgTime) {
            session.lastMsgTime = message.sendTime
        }
        if (isLastMsgSyncFinish != null) {
            session.isLastMsgSyncFinish = isLastMsgSyncFinish
        }
        // Every write sets isDelete back to 0.
        session.isDelete = 0
        session.lastMessage = message
        // The whole row is replaced in the table first, then the same object goes into the cache.
        sessionControl.replace(session)
        sessionCache.getStore().getSessions()[sessionId] = session
        // When notify is false, the row is persisted and cached but listeners are not told.
        // onReceiveMessage relies on this so it can notify once, after unread is adjusted.
        if (!notify) {
            return session
        }
        if (old == null) {
            notifySessionAdded(HMSession(session))
        } else {
            notifySessionUpdate(HMSession(session))
        }
        return session
    }

    /**
     * A received message becomes the session's last message; it counts as unread when it comes from
     * another account.
     */
    fun onReceiveMessage(channelType: ChannelType, message: HMMessage, interceptCode: Int) {
        // Returns without touching the session unless isQuickHandled accepts SESSION_CACHE for
        // this interceptCode.
        if (!MsgReceiverInterceptCode.isQuickHandled(interceptCode, MsgReceiverInterceptCode.SESSION_CACHE)) {
            return
        }
        val entity = message.message
        // A message without a sessionId is ignored.
        val sessionId = entity.sessionId ?: return
        CoroutinePool.newScope().launch {
            val session = updateSession(sessionId, entity, notify = false)
            // Unread is raised by one only for messages from another account whose readState is
            // not 1. That takes a second table write after updateSession.
            if (entity.fromAccId != UserManager.accountId && entity.readState != 1) {
                session.unreadCount += 1
                sessionControl.update(session)
            }
            // Listeners are told only when SESSION_NOTIFY also passes. Even a newly created
            // session is reported here through onSessionUpdated, never onSessionAdded.
            if (MsgReceiverInterceptCode.isQuickHandled(interceptCode, MsgReceiverInterceptCode.SESSION_NOTIFY)) {
                notifySessionUpdate(HMSession(session))
            }
        }
    }

    fun resetAllLastMsgSendStatus() {
        CoroutinePool.newScope().launch {
            // Runs the bulk send-state update on the session table in a background coroutine and
            // returns at once.
            sessionControl.updateSessionSendStatus(0, 2)
        }
    }

    fun removeChattingSessions(sessionIds: List<String>) {
        // Order is table, then cache, then a single removal event carrying all the ids.
        sessionControl.deleteSessions(sessionIds)
        sessionIds.forEach { sessionCache.getStore().getSessions().remove(it) }
        notifySessionsRemoved(*sessionIds.toTypedArray())
    }

    fun notifySessionUpdate(session: HMSession) {
        // Listeners are called in registration order on the calling thread, so a slow listener
        // delays the caller.
        sessionChangeListeners.forEach { it.onSessionUpdated(session) }
    }

    fun notifySessionChanged(session: HMSession) {
        // Calls onSessionInfoChanged, a separate callback from the onSessionUpdated used by
        // notifySessionUpdate.
        sessionChangeListeners.forEach { it.onSessionInfoChanged(session) }
    }

    private fun notifySessionAdded(session: HMSession) {
        sessionChangeListeners.forEach { it.onSessionAdded(session) }
    }

    private fun notifySessionsRemoved(vararg sessionIds: String) {
        sessionChangeListeners.forEach { it.onSessionsRemoved(*sessionIds) }
    }

    /**
     * getStore().getSessions() returns the live map itself, so every caller reads and mutates the
     * same shared state directly.
     */
    class SessionCache {
        private val store = Store()

        fun getStore(): Store = store

        class Store {
            /**
             * A concurrent map, since entries are written from many CoroutinePool coroutines at
             * once.
             */
            private val sessions = ConcurrentHashMap<String, HSessionEntity>()

            fun getSessions(): MutableMap<String, HSessionEntity> = sessions
        }
    }

    suspend fun updateTeamAtMsg(sessionId: String?, teamAtMsg: TeamAtMsg?) {
        // When dispatch reports isSupported, the method returns before any tracing or table
        // access.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 15121, 0).isSupported) {
            return
        }

        AppMethodBeat.i(58366)

        // The stored string read with getLastMsgContent is parsed as TeamAtMsg. A null string
        // means there is no old value to compare against.
        val teamAtMsgStr = sessionControl.getLastMsgContent(sessionId.orEmpty())
        val oldTeamAtMsg: TeamAtMsg? = if (teamAtMsgStr != null) {
            JsonUtil.fromJsonClass(teamAtMsgStr, TeamAtMsg::class.java)
        } else null
        // A null teamAtMsg skips the comparison and is written as toJsonString gives it. Both
        // rules below can keep the old value.
        if (teamAtMsg != null && oldTeamAtMsg != null) { // 出现新老 teamAtMsg 之间的比较
            if (oldTeamAtMsg.priority > teamAtMsg.priority) { // 比较优先级，老的优先级高于传入的优先级，则不更新
                HLogUtil.info(
                    logTag,
                    "updateTeamAtMsg sessionId=$sessionId , old priority=${oldTeamAtMsg.priority} " +
                        "new priority=${teamAtMsg.priority} new timestamp=${teamAtMsg.timestamp}"
                )
                // Each early return closes the AppMethodBeat pair opened at the start, so every i
                // has its matching o.
                AppMethodBeat.o(58366)
                return
            }
            // This check runs even when the new priority is higher. For example, old priority 1 at
            // time 200 against new priority 3 at time 150 still keeps the old value.
            if (oldTeamAtMsg.timestamp > teamAtMsg.timestamp) { // 比较时间，老的时间大于传入的时间，则不更新
                HLogUtil.info(
                    logTag,
                    "updateTeamAtMsg sessionId=$sessionId , old timestamp=${oldTeamAtMsg.timestamp} new timestamp=${teamAtMsg.timestamp}"
                )
                AppMethodBeat.o(58366)
                return
            }
        }

        // 其他情况下更新
        val newTeamAtMsgStr = JsonUtil.toJsonString(teamAtMsg)
        // The returned value is only logged.
        val line = sessionControl.updateTeamAtMsg(sessionId.orEmpty(), newTeamAtMsgStr)
        HLogUtil.info(logTag, "updateTeamAtMsg sessionId=$sessionId , teamAtMsg=$newTeamAtMsgStr line=$line")

        // The row is reread with its last message so listeners see the new state. A missing row
        // means no notification.
        val sessionEntity = querySessionEntity(sessionId, true)
        if (sessionEntity != null) {
            val hmSession = HMSession(sessionEntity)
            notifySessionUpdate(hmSession)
        }
        AppMethodBeat.o(58366)
    }
}

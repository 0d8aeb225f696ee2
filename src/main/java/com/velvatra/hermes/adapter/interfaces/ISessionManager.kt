/*
 * Declares session operations: deleting sessions locally or remotely, clearing red dots, loading
 * sessions and recent contacts, saving session info keyed by session id, and registering change
 * listeners. Results of deletes, loads and red-dot clears come back through listeners or
 * callbacks. Each such parameter accepts null except the one of removeSessionChangeListener.
 */
package com.velvatra.hermes.adapter.interfaces

import com.velvatra.hermes.adapter.interfaces.listener.IClearSessionRedDotListener
import com.velvatra.hermes.adapter.interfaces.listener.ILoadSessionListener
import com.velvatra.hermes.adapter.interfaces.listener.ISessionDeleteListener
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.channel.repository.model.SessionRquest
import com.velvatra.hermes.db.entity.HSessionBaseInfo
import com.velvatra.hermes.sdk.services.interfaces.HISessionChangeListener
import com.velvatra.imservice.sdk.RecentContact

interface ISessionManager {

    /**
     * 从远端删除会话
     */
    fun deleteRemoteSessions(sessions: List<SessionRquest>, deleteListener: ISessionDeleteListener?)

    /**
     * 根据sessionId删除本地会话，删除远端会话使用deleteSession
     * @param sessionIds:需要删除的会话id列表
     */
    fun deleteLocalSession(sessionIds: List<String>, deleteListener: ISessionDeleteListener? = null)

    /**
     *从远端删除一个会话，删除本地会话使用deleteLocalSession
     */
    fun deleteSession(sessionId: String)

    fun clearSessionLocal(sessionId: String)
    fun updateSessionParentSetType(sessionId: String, parentSetType: Int)

    /**
     * 添加会话状态改变监听
     */
    fun addSessionChangeListener(listener: HISessionChangeListener?)

    fun deleteSessions(sessions: List<SessionRquest>, deleteListener: ISessionDeleteListener?)

    /**
     * 加载最近联系人
     * @param sessionId:会话id
     */
    fun loadRecentContact(sessionId: String, callback: ResultCallback<RecentContact>?)

    /**
     * Differs from clearSessionRedDotWithSync only in lacking its syncServer flag; both take the
     * session id, an Int session type and an optional listener.
     */
    fun clearSessionRedDot(sessionId: String, type: Int, clearSessionRedDotListener: IClearSessionRedDotListener?)

    fun clearSessionRedDotWithSync(sessionId: String, imSessionType: Int, syncServer: Boolean, clearSessionRedDotListener: IClearSessionRedDotListener?)

    fun removeSessionChangeListener(listener: HISessionChangeListener)

    /**
     * T is tied only to extClass, which is nullable, so a caller passing null cannot have T
     * inferred and must state it explicitly, for example loadSessions<Any>(type, null, 20,
     * listener).
     */
    fun <T> loadSessions(parentSetType: Int, extClass: Class<T>?, limit: Int, loadListener: ILoadSessionListener?)

    fun saveSessionInfos(sessionInfoMap: Map<String, HSessionBaseInfo>)

}

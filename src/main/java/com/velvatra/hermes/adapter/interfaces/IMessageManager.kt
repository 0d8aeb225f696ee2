/*
 * Declares the message operations the adapter layer exposes: sending, saving, loading, deleting
 * and updating attachments of messages keyed by session id, plus read reports and per-session
 * change listeners. Every method except saveMessage returns nothing, so outcomes come back through
 * the callback or listener passed in, where one is taken.
 */
package com.velvatra.hermes.adapter.interfaces

import com.velvatra.hermes.adapter.entity.HAttachStatusInfo
import com.velvatra.hermes.adapter.interfaces.listener.ILoadMsgListener
import com.velvatra.hermes.adapter.interfaces.listener.IMsgDeleteListener
import com.velvatra.hermes.sdk.services.interfaces.HIMsgChangeListener
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.sdk.RequestCallback

/**
 * Messages kept in the local table and sent over the channel; listeners are registered per
 * session.
 */
interface IMessageManager {
    fun sendMessage(message: IMessage, channel: Int, callback: RequestCallback<Void>?)

    fun saveMessage(message: IMessage, time: Long?): Boolean

    fun reportSessionRead(sessionId: String, imSessionType: Int)

    fun addMsgChangeListener(sessionId: String, listener: HIMsgChangeListener)

    fun removeMsgChangeListener(sessionId: String, listener: HIMsgChangeListener)

    fun deleteMessageBySessionIdBeforeTime(sessionId: String, time: Long, remote: Boolean, deleteListener: IMsgDeleteListener)

    fun loadMessage(sessionId: String, imSessionType: Int, endTime: Long, endMsgId: String?, limit: Int, loadMsgListener: ILoadMsgListener)

    fun updateMsgAttachment(sessionId: String, msgId: String, content: String?)

    /**
     * Being vararg, it can be called with several status entries in one call or with none at all.
     */
    fun updateMsgAttachStatus(vararg readStateInfos: HAttachStatusInfo)

    fun deleteLocalMessage(sessionId: String, msgIds: Array<String>, deleteListener: IMsgDeleteListener)

    fun deleteSingleMessage(message: IMessage, channel: Int)

    fun deleteMessage(sessionId: String, imSessionType: Int, msgIds: Array<String>, deleteListener: IMsgDeleteListener)
}

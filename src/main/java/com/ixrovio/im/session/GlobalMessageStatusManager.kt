/*
 * Forwards message-deletion events from the Hermes message service to callers, keyed by session
 * id. addListener wraps the caller's MessageStatusListener in an HIMsgChangeListener that ignores
 * every event except deletions, and stores that wrapper in the map. It then registers the wrapper
 * with HIMessageService after unregistering any earlier wrapper for the same id. removeListener
 * finds the wrapper by session id, unregisters it and drops it from the map; its
 * MessageStatusListener argument plays no part in the lookup.
 */
package com.ixrovio.im.session

import com.ixrovio.baselive.extension.stringOrEmpty
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.services.interfaces.HIMessageService
import com.velvatra.hermes.sdk.services.interfaces.HIMsgChangeListener
import com.velvatra.imservice.IMessage
import com.velvatra.util.log.LogUtil

object GlobalMessageStatusManager {

    /**
     * Session id to the wrapper registered for it, so each session has at most one wrapper and a
     * later addListener for the same id replaces the earlier caller.
     */
    private val listeners = HashMap<String, HIMsgChangeListener>()

    interface MessageStatusListener {
        fun onMessageDeleted(sessionId: String?, msgId: String?)
    }


    fun addListener(l: MessageStatusListener, sessionId: String) {
        // An empty session id registers nothing.
        if (sessionId.isEmpty()) return
        val listener = object : HIMsgChangeListener {
            override fun onMessageAdded(iMessage: IMessage) {}

            override fun onMessageSendStateChanged(messageId: String, sendState: Int, updateTime: Long) {}

            override fun onMessagesCleared() {}

            override fun onMessagesReceived(list: List<IMessage>) {}

            override fun onMessageRead(readTime: Long) {}

            override fun onMessagesRefreshed(list: List<IMessage>?) {}

            override fun onMessagesDeleted(vararg strings: String) {
                try {
                    // Each deleted id is forwarded in turn; a call with no ids forwards nothing.
                    for (msgId in strings) {
                        LogUtil.i("IMDelete", "GlobalMessageStatusManager onMsgDeleted msgId=$msgId")
                        l.onMessageDeleted(sessionId, msgId)
                    }
                } catch (t: Throwable) {
                    // failures while dispatching the deletion are ignored
                }
            }

        }
        // put returns the wrapper being replaced, so it can be unregistered first; otherwise the
        // old wrapper would stay registered with the service and its caller would keep getting
        // deletions.
        val previous = listeners.put(sessionId, listener)
        val service = HermesSDK.getService(HIMessageService::class.java)
        previous?.let { service.removeMsgChangeListener(sessionId, it) }
        service.addMsgChangeListener(sessionId, listener)
    }

    fun removeListener(l: MessageStatusListener?, sessionId: String?) {
        // A null id passes this check, but the map only holds keys from addListener, so
        // containsKey below is false and nothing happens.
        if (sessionId?.isEmpty() == true) return
        if (listeners.containsKey(sessionId)) {
            val listener = listeners[sessionId]
            listener?.let {
                HermesSDK.getService(HIMessageService::class.java).removeMsgChangeListener(sessionId.stringOrEmpty(), listener)
            }
            listeners.remove(sessionId)
        }
    }

}

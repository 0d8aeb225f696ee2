/*
 * Stores a message's new send state, tells that session's listeners, then refreshes the session
 * from the stored message.
 */
package com.velvatra.hermes.adapter.manager

internal suspend fun MessageManager.updateSendStatus(sessionId: String, msgId: String, msgSendState: Int) {
    messageControl.updateSendState(sessionId, msgId, msgSendState)
    synchronized(msgChangeListeners) {
        msgChangeListeners[sessionId]?.forEach {
            it.onMessageSendStateChanged(msgId, msgSendState, 0L)
        }
    }
    // The session is left unchanged when the message can't be found.
    messageControl.findMessage(sessionId, msgId)
        ?.let { sessionManager.updateSession(sessionId, it) }
}

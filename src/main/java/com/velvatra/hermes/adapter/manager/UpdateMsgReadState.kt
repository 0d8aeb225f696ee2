/*
 * Writes a message's read state, then refreshes its session from the session's latest message.
 */
package com.velvatra.hermes.adapter.manager

internal suspend fun MessageManager.updateMsgReadState(sessionId: String, msgId: String, readState: Int) {
    messageControl.updateReadStatus(sessionId, msgId, readState)
    messageControl.queryLastMessage(sessionId)?.let { sessionManager.updateSession(sessionId, it) }
}

/*
 * Implemented by IConnection, which logs onMessageReceived and deduplicates onMessage.
 */
package com.velvatra.sona.component.connection

/**
 * 消息分发器的回调：收到一条本房间的消息（needAck 为服务端要求回执），以及解析出的房间消息
 */
interface MessageCallback {
    fun onMessageReceived(needAck: Boolean)

    fun onMessage(message: ConnectionMessage)
}

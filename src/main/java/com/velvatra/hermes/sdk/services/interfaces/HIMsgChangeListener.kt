/*
 * Callback contract that reports a session's message changes: additions, arrivals, refreshes,
 * deletions, send-state updates, clears and read receipts.
 */
package com.velvatra.hermes.sdk.services.interfaces

import com.velvatra.imservice.IMessage

/**
 * 消息变更回调
 */
interface HIMsgChangeListener {

    fun onMessageAdded(message: IMessage)

    /**
     * 新消息到达通知
     *
     * @param messageList 新到达的消息
     */
    fun onMessagesReceived(messageList: List<IMessage>)

    fun onMessagesRefreshed(messageList: List<IMessage>?)

    /**
     * May receive any number of ids, including none.
     */
    fun onMessagesDeleted(vararg msgIds: String)

    fun onMessageSendStateChanged(messageId: String, sendState: Int, updateTime: Long)

    fun onMessagesCleared()

    /**
     * 消息已读回执
     *
     * @param readTime 已读回执的标记（对方最后已读的时间戳）
     */
    fun onMessageRead(readTime: Long)
}

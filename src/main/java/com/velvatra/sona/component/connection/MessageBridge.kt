/*
 * Generic over the raw message type T; isMercuryMessage accepts null input.
 */
package com.velvatra.sona.component.connection

/**
 * 长连接通道与它的消息分发器之间的桥：判断收到的消息是否属于当前通道
 */
interface MessageBridge<T> {
    fun subscribeChannels(channels: List<String>)

    fun setImType(imType: String)

    fun isMercuryMessage(message: T?): Boolean
}

/*
 * Serializable read receipt whose sessionId, readTime and op can only be set inside the class,
 * since each setter is private.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * 消息已读回执
 */
class ReadMsgReceipt : Serializable {
    /**
     * 会话ID
     */
    var sessionId: String? = null
        private set

    /**
     * 已读回执的时间, 单位为毫秒，会话中这个时间之前的消息都会被设置为已读
     */
    var readTime: Long = 0L
        private set

    /**
     * 回执类型  示例:  1
     */
    var op: Int? = null
        private set
}

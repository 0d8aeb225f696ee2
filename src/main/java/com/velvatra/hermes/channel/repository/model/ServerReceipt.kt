package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * 服务器端回执消息
 */
class ServerReceipt(
        val sessionId: String? = null,
        val op: Int = -1,
        val readTime: Long = 0L
) : Serializable

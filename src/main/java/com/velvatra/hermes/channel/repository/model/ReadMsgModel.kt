/*
 * Mutable bean; sessionId starts null and the three int fields start at 0.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * 会话已读上报，经长连发送
 */
class ReadMsgModel : Serializable {
    var sessionId: String? = null
    var needSend: Int = 0
    var imSessionType: Int = 0
    var app: Int = 0
}

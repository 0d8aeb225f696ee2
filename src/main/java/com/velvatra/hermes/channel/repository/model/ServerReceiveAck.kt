/*
 * Server acknowledgement of a sent message; success is judged from its status code alone.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

data class ServerReceiveAck(
        val code: String?,
        val msg: String?,
        val fromAccId: String?, //    消息发送方用户ID
        val sessionId: String?, //    会话ID
        val clientMsgId: String?, //    消息客户端ID
        val sendTime: Long?  //    消息发送时间
) : Serializable {

    /**
     * 消息是否发送成功
     */
    fun isSendSuccess(): Boolean {
        // A null code or any other code yields false.
        return "8000" == code
    }
}

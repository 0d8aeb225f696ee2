/*
 * Serializable request naming sessions to delete and which delete action applies.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

data class DeleteSessionRequest(
        val type: Int = -1, //删除类型：0删除所有，1只删除会话，2只删除消息
        val sessions: List<SessionRquest>
) : Serializable {

    companion object {
        const val ACTION_DELETE_ALL = 0 //删除会话与消息
        const val ACTION_DELETE_SESSION_ONLY = 1 //删除会话
        const val ACTION_DELETE_MESSAGE_ONLY = 2 //删除消息
    }
}

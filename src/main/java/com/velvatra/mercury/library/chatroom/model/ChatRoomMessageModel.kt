/*
 * Serializable value holding a chat room message's raw body, room id, ack flag and extra fields.
 */
package com.velvatra.mercury.library.chatroom.model

import java.io.Serializable

data class ChatRoomMessageModel(
    val body: ByteArray?,
    val roomId: String?,
    val isAck: Boolean,
    val ext: Map<String, Any?>?
) : Serializable

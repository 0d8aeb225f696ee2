package com.velvatra.sona.component.connection.mercury

/**
 * Mercury 通道收到的一条消息：所在群/聊天室 id、类型、内容和是否需要回执
 */
class MCMessage(
    val groupId: String?,
    val type: MCMessageType,
    val data: ByteArray,
    val needAck: Boolean
)

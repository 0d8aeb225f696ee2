/*
 * Lowercase constants; ChatRoomMercuryConnection maps chat messages and notifications onto them.
 */
package com.velvatra.sona.component.connection.mercury

/**
 * Mercury 消息类型：自定义消息、通知（指令）
 */
enum class MCMessageType {
    custom,
    notification
}

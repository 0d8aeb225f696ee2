/*
 * Message group tags used when wrapping connection messages.
 */
package com.velvatra.sona.component.connection

/**
 * 房间消息分组
 */
enum class MessageGroupEnum {
    BASIC,
    CUSTOM,
    COMMAND,
    ADMIN,
    GAME,
    REWARD,
    VIDEO
}

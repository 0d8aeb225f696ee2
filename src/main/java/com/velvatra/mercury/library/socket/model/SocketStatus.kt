package com.velvatra.mercury.library.socket.model

/**
 * Socket 连接状态：channel 激活或失效
 */
enum class SocketStatus {
    ACTIVE,
    INACTIVE
}

package com.velvatra.sona.data

/**
 * 长连接模块：聊天室或队伍群，value 与房间长连接配置里的 module 一致
 */
enum class ConnectTypeEnum(val value: String) {
    CHATROOM("CHATROOM"),
    TEAM("TEAM")
}

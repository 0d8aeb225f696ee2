/*
 * Enum that separates volume control messages from every other control message.
 */
package com.velvatra.sonavideoplayer.data

/**
 * 连麦中自定义控制消息的类型：ctrl_vol 为调节音量，其余未知
 */
enum class CtrlType {
    VOLUME,
    UNKNOWN
}

/*
 * Three push kinds with no extra data; ordinals follow the listed order.
 */
package com.velvatra.sona.data

/**
 * 推流类型：视频、语音、录屏
 */
enum class StreamTypeEnum {
    VIDEO,
    AUDIO,
    SCREEN
}

package com.velvatra.sona.data

/**
 * 音频设备模式：COMMUNICATION3 为通话模式（回声消除），GENERAL 为普通模式
 */
enum class AudioDeviceModeEnum {
    GENERAL,
    COMMUNICATION3
}

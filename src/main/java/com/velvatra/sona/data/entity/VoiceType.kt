package com.velvatra.sona.data.entity

/**
 * 连麦变声类型，type 为交给混音器 setSoundTouchDouble 的变调值；ORIGINAL 为原声，不变声
 */
enum class VoiceType(val type: Double) {
    ORIGINAL(0.0)
}

/*
 * Converts an integer to a push type by linear search over the entries; 2 yields AUDIO.
 */
package com.velvatra.sonalive.data

/**
 * 推流类型：取值与开播类型一致（视频 1、声控 2、录屏 3）
 */
enum class PushType(val type: Int) {
    VIDEO(1),
    AUDIO(2),
    SCREEN(3);

    companion object {
        /**
         * 未知的取值按录屏处理
         */
        fun fromInt(type: Int): PushType = values().firstOrNull { it.type == type } ?: SCREEN
    }
}

/*
 * Only one extension kind exists, and it is delivered through onExtensionResponse.
 */
package com.velvatra.sona.component.audio

/**
 * 歌曲扩展信息的种类：STANDARD_PITCH 为标准音高与前奏结束时间
 */
enum class AudioMusicPlayerExtensionType {
    STANDARD_PITCH
}

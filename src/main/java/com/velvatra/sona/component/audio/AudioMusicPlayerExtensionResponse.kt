/*
 * Mutable result holder, defaulting to no pitch and zero prelude end.
 */
package com.velvatra.sona.component.audio

/**
 * 歌曲扩展信息：是否有标准音高、前奏结束时间（毫秒）
 */
class AudioMusicPlayerExtensionResponse {
    var havePitch: Boolean = false
    var preludeEndTime: Int = 0
}

package com.velvatra.sona.component.audio

/**
 * 一首歌的资源请求结果：歌曲 id 与取歌词用的 krcToken
 */
class AudioMusicPlayerLoadResult(val musicId: String) {
    var krcToken: String? = null
}

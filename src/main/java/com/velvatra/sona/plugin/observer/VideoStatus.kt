package com.velvatra.sona.plugin.observer

/**
 * 视频播放器状态：PLAYING 播放音视频，AUDIO_PLAYING 只播放音频
 */
enum class VideoStatus {
    PLAYING,
    AUDIO_PLAYING
}

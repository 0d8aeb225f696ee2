/*
 * Two kinds of played stream, separating audio-only streams from video streams.
 */
package com.velvatra.superplayer.data

/**
 * 播放流的类型：纯音频或视频
 */
enum class StreamType {
    AUDIO,
    VIDEO
}

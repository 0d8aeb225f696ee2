/*
 * Player contract. The four play variants combine looping and a start position, and each takes a
 * PlayPattern. Pause, resume, stop, seek and getStatus control and report state, and a nullable
 * IAudioPlayerCallback receives events. Index values pick among several players through
 * AudioComponent.compareAndGet.
 */
package com.velvatra.sona.component.audio

import android.view.View

/**
 * 房间内的音频播放器：本地或推到房间里播放，可循环、从指定位置开始
 */
interface IAudioPlayer {
    /**
     * 播放器状态
     */
    enum class Status {
        IDLE,
        PLAY,
        PAUSE
    }

    /**
     * LOCAL 只在本地播放，REMOTE 同时混入推流让房间里听到
     */
    enum class PlayPattern {
        LOCAL,
        REMOTE
    }

    /**
     * 多个播放器时的编号
     */
    enum class Index {
        NONE,
        ONE,
        TWO,
        THREE
    }

    fun setView(view: View?)

    fun setVolume(volume: Int)

    fun enableCapture(capture: Boolean)

    fun seek(position: Long)

    fun pause()

    fun setPlayerCallback(callback: IAudioPlayerCallback?)

    fun play(url: String, pattern: PlayPattern)

    fun playFrom(url: String, startPosition: Long, pattern: PlayPattern)

    fun playLoop(url: String, pattern: PlayPattern)

    fun playLoopFrom(url: String, startPosition: Long, pattern: PlayPattern)

    fun getCurrentPosition(): Long

    fun resume()

    fun stop()

    fun getStatus(): Status

    /**
     * 当前音频的总时长，单位毫秒；未知时为 0
     */
    fun getDuration(): Long
}

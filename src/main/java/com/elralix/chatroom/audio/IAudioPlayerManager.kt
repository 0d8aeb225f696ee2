/*
 * Playback contract that keeps a list index (getPosition, setPosition) apart from the playback
 * position inside the current audio (getCurrentPosition, seekTo, getDuration). AudioPlayerManager
 * implements it over the room's audio plugin.
 */
package com.elralix.chatroom.audio

interface IAudioPlayerManager {
    /**
     * 获取当前播放下标位置
     */
    fun getPosition(): Int

    /**
     * 设置当前播放下标位置
     */
    fun setPosition(position: Int)

    /**
     * 是否播放中
     */
    fun isPlaying(): Boolean

    fun getPath(): String?

    fun getCurrentPosition(): Long

    fun getDuration(): Long

    /**
     * 音频播放
     */
    fun play(path: String, repeat: Boolean, isLocal: Boolean, back: AudioPlayerCallBack?)

    /**
     * 继续播放
     */
    fun resume()

    /**
     * 暂停
     */
    fun pause()

    /**
     * 停止播放
     */
    fun stop()

    /**
     * 播放seek
     */
    fun seekTo(position: Long)

    /**
     * 获取播放回调
     */
    fun getCallBack(): AudioPlayerCallBack?

    /**
     * 清除订阅
     */
    fun clearObserver()
}

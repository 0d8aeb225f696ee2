/*
 * Library-music player contract; play takes id, token and bitrate definition strings.
 */
package com.velvatra.sona.component.audio

/**
 * 曲库音乐播放器：按歌曲 id 与播放凭证播放（原唱与伴奏）
 */
interface IAudioMusicPlayer {
    /**
     * 播放器状态
     */
    enum class Status {
        IDLE,
        PLAY,
        PAUSE
    }

    fun play(musicId: String, playToken: String, bitrateDefinition: String)

    /**
     * 停止并回到空闲状态
     */
    fun reset() {}
}

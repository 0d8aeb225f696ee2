/*
 * Four-method contract for file-based PCM playback, volume and release.
 */
package com.velvatra.sona.component.audio

/**
 * PCM 播放器：循环播放一个音频文件并把它的 PCM 帧交给房间
 */
interface IAudioPCMPlayer {
    fun startPlay(filePath: String)

    fun setVolume(volume: Int)

    fun stopPlay()

    fun release()
}

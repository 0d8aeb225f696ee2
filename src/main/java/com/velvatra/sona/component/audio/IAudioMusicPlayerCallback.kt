/*
 * Listener with two phases. Loading callbacks are keyed by musicId and cover progress, success or
 * failure, plus resource, lyrics and extension results. Playback callbacks carry no id. Every
 * method is abstract, so implementers must override each one.
 */
package com.velvatra.sona.component.audio

/**
 * 音乐播放器回调：加载（下载）歌曲、歌词与扩展信息的结果，以及播放状态
 */
interface IAudioMusicPlayerCallback {
    fun onLoadStart(musicId: String)

    fun onLoadProgress(musicId: String, progress: Float)

    fun onLoadSuccess(musicId: String)

    fun onLoadFailed(musicId: String, errorCode: Int)

    /**
     * 请求歌曲资源的结果，errorCode 为 0 表示成功
     */
    fun onLoadResult(loadResult: AudioMusicPlayerLoadResult, errorCode: Int)

    fun onLyricsResult(lyrics: String, errorCode: Int)

    fun onExtensionResponse(
        extensionType: AudioMusicPlayerExtensionType,
        extensionResponse: AudioMusicPlayerExtensionResponse
    )

    fun onPlayStart()

    /**
     * 播放进度，单位毫秒
     */
    fun onPlayProgress(progress: Long)

    fun onPause()

    fun onResume()

    fun onStop()

    fun onPlayComplete()

    fun onPlayError(errorCode: Int)
}

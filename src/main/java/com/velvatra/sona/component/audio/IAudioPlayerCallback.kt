/*
 * All eleven events default to empty bodies; only onProgress and onError carry a value.
 */
package com.velvatra.sona.component.audio

/**
 * 播放器状态回调，只需实现关心的事件
 */
interface IAudioPlayerCallback {
    fun onPrepared() {}

    fun onBuffering() {}

    fun onStart() {}

    fun onPause() {}

    fun onResume() {}

    fun onStop() {}

    /**
     * 播放被打断（如被其他播放或通话占用）
     */
    fun onInterrupted() {}

    fun onComplete() {}

    fun onRelease() {}

    /**
     * 播放进度，单位毫秒
     */
    fun onProgress(process: Long) {}

    fun onError(code: Int) {}
}

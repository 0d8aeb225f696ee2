/*
 * Callbacks for on-demand playback: progress with buffering and total duration, completion, pause
 * and resume.
 */
package com.velvatra.superplayer

interface IVodListener {
    /**
     * 回调 播放进度 缓冲进度
     */
    fun onProgress(playProgress: Int, bufferProgress: Int, totalDuration: Int)

    /**
     * 播放完成时的回调
     */
    fun onCompletion()

    fun onPause()

    fun onResume()
}

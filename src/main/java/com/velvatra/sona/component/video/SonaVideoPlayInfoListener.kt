/*
 * Callback that receives playback status as two integer codes.
 */
package com.velvatra.sona.component.video

/**
 * 音视频播放状态监听器
 */
interface SonaVideoPlayInfoListener {
    fun onPlayInfo(what: Int, extra: Int)
}

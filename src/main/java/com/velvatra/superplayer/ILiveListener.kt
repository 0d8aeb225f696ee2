/*
 * Callbacks through which a live player reports data frames, play result, video size changes,
 * monitor data and stream metadata.
 */
package com.velvatra.superplayer

import android.os.Bundle

interface ILiveListener {
    /**
     * 数据帧回调
     */
    fun onDataReceived(data: ByteArray?)
    fun onPlayResult(result: Boolean)

    /**
     * 视频分辨率变化回调
     */
    fun onVideoSizeChanged(w: Int, h: Int)
    /**
     * 播放监控数据回调
     */
    fun onMonitor(monitor: PlayerMonitor)
    /**
     * 当前流的元信息传递给上层使用
     */
    fun onMetadata(metadata: Bundle?)
}

package com.velvatra.superplayer

import android.graphics.Bitmap

/**
 * 串流直播播放能力接口
 */
interface ILivePlayer {
    /**
     * 截帧
     */
    fun captureFrame(url: String, func: (Bitmap) -> Unit)
}

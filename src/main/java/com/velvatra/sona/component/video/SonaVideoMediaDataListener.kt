/*
 * Callback that receives raw media bytes together with a length.
 */
package com.velvatra.sona.component.video

/**
 * 音视频数据接口
 */
interface SonaVideoMediaDataListener {
    fun onMediaData(bytes: ByteArray?, size: Int)
}

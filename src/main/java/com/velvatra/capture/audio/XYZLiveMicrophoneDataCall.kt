/*
 * Callback contract receiving a raw PCM byte array together with the count of valid bytes in it.
 */
package com.velvatra.capture.audio

/**
 * 描述：麦克风采集数据回调
 *
 */
interface XYZLiveMicrophoneDataCall {
    fun onMicrophoneData(buffer: ByteArray?, size: Int)
}

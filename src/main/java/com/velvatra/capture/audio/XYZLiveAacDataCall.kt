/*
 * Callback contract through which encoded AAC buffers and their codec buffer metadata are
 * delivered.
 */
package com.velvatra.capture.audio

import android.media.MediaCodec
import java.nio.ByteBuffer

/**
 * 描述：监听aac数据回调
 *
 */
interface XYZLiveAacDataCall {
    fun onAacData(aacBuffer: ByteBuffer?, info: MediaCodec.BufferInfo?)
}

/*
 * Callback contract for encoded H.264 output. It delivers the SPS and PPS parameter sets with a
 * force-update flag, and encoded frame buffers with their codec metadata.
 */
package com.velvatra.capture.screen

import android.media.MediaCodec
import java.nio.ByteBuffer

/**
 *  监听h264回调
 *
 */
interface XYZLiveH264DataCall {
    fun onSpsPps(sps: ByteBuffer?, pps: ByteBuffer?, forceUpdate: Boolean)
    fun onH264Data(h264Buffer: ByteBuffer?, info: MediaCodec.BufferInfo?)
}

/*
 * Implements XYZLiveH264DataCall with both callbacks empty, so H.264 data and SPS/PPS buffers
 * passed here are ignored.
 */
package com.velvatra.sonalive

import android.media.MediaCodec
import com.velvatra.capture.screen.XYZLiveH264DataCall
import java.nio.ByteBuffer

class CameraEncoderCallback : XYZLiveH264DataCall {
    override fun onH264Data(h264Buffer: ByteBuffer?, info: MediaCodec.BufferInfo?) {
    }

    override fun onSpsPps(sps: ByteBuffer?, pps: ByteBuffer?, forceUpdate: Boolean) {
    }
}

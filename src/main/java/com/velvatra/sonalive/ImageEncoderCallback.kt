/*
 * Implements XYZLiveH264DataCall by ignoring H.264 data and only writing a log line when SPS/PPS
 * buffers arrive.
 */
package com.velvatra.sonalive

import android.media.MediaCodec
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.capture.screen.XYZLiveH264DataCall
import com.velvatra.util.log.LogUtil
import java.nio.ByteBuffer

class ImageEncoderCallback : XYZLiveH264DataCall {
    override fun onH264Data(h264Buffer: ByteBuffer?, info: MediaCodec.BufferInfo?) {
    }

    override fun onSpsPps(sps: ByteBuffer?, pps: ByteBuffer?, forceUpdate: Boolean) {
        // When PatchDispatcher reports support, the whole body is skipped, including the log line.
        // Otherwise the log is written whatever the buffers or forceUpdate hold.
        if(PatchDispatcher.dispatch(arrayOf(sps, pps, forceUpdate), this, false, 10723, 0).isSupported) {
            return
        }
        AppMethodBeat.i(84846);
        LogUtil.i("ScreenTXPushManager：" + " image on sps pps")
        AppMethodBeat.o(84846);
    }
}

/*
 * Bridges microphone capture to a listener. Each raw PCM chunk from the microphone manager goes
 * first to the listener and then into the AAC encoder. Encoded AAC output from the encoder is
 * forwarded to the same listener. The object passes itself as the callback to both the manager and
 * the encoder it creates, so both data paths come back through its two overrides.
 */
package com.velvatra.capture.audio

import android.media.MediaCodec
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.nio.ByteBuffer

/**
 * 描述：音频采集
 *
 */
class XYZLiveAudioCapture : XYZLiveMicrophoneDataCall, XYZLiveAacDataCall {
    private var listener: XYZLiveAudioCaptureListener? = null
    private var microphoneManager = XYZLiveMicrophoneManager(this)
    private var audioEncoder: XYZLiveAudioEncoder? = XYZLiveAudioEncoder(this)
    override fun onAacData(aacBuffer: ByteBuffer?, info: MediaCodec.BufferInfo?) {
        // When the dispatch result reports isSupported, the call ends here and the listener never
        // sees the AAC data.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(aacBuffer, info), this, false, 10972, 5).isSupported) {
            return
        }
        AppMethodBeat.i(84584)
        listener?.onAacData(aacBuffer, info)
        AppMethodBeat.o(84584)
    }

    override fun onMicrophoneData(buffer: ByteArray?, size: Int) {
        // The same early return applies here, so neither the listener nor the encoder receives
        // this chunk.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(buffer, size), this, false, 10972, 4).isSupported) {
            return
        }
        AppMethodBeat.i(84581)
        listener?.onMicrophoneData(buffer, size)
        audioEncoder?.feed(buffer, size)
        AppMethodBeat.o(84581)
    }

    init {
        AppMethodBeat.i(84587)
        AppMethodBeat.o(84587)
    }
}

/*
 * Reads 16-bit stereo PCM at 48000 Hz from an AudioRecord into a fixed 4096-byte buffer and wraps
 * each successful read in an XYZLivePcmData. The public running flag is the state a read loop
 * polls. The data callback passed to the constructor is where that loop delivers each chunk.
 */
package com.velvatra.capture.audio

import android.media.AudioFormat
import android.media.AudioRecord
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 描述：麦克风采集管理
 *
 */
class XYZLiveMicrophoneManager(val microphoneDataCall: XYZLiveMicrophoneDataCall) {
    /**
     * Reused across reads, so every returned XYZLivePcmData refers to this same array, and the
     * next read overwrites its contents.
     */
    private val buffer = ByteArray(bufferSize)
    private val shortBuffer = ByteArray(11)
    private val sampleRate = 48000
    private val channelConfig = AudioFormat.CHANNEL_IN_STEREO
    private val audioFormat = AudioFormat.ENCODING_PCM_16BIT
    private var audioRecord: AudioRecord? = null
    var running = false
    private var useAltBuffer = false
    fun readPcm(): XYZLivePcmData? {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 10979, 4)
        if (patchResult.isSupported) {
            return patchResult.result as XYZLivePcmData?
        }
        AppMethodBeat.i(84636)
        var pcm: XYZLivePcmData? = null
        val len: Int?
        len = if (useAltBuffer) {
            audioRecord?.read(shortBuffer, 0, shortBuffer.size)
        } else {
            audioRecord?.read(buffer, 0, buffer.size)
        }
        // A null length means audioRecord is null. Zero or a negative value, which includes
        // AudioRecord error codes, also yields null, so callers only ever get positive sizes.
        if (len == null || len <= 0) {
            pcm = null
        } else {
            // For example, a full read returns len 4096, giving XYZLivePcmData(buffer, 4096).
            len?.let { XYZLivePcmData(buffer, it) }?.also { pcm = it }
        }
        AppMethodBeat.o(84636)
        return pcm
    }

    init {
        AppMethodBeat.i(84641)
        AppMethodBeat.o(84641)
    }

    companion object {
        private val bufferSize = XYZLiveAudioConstants.bufferSize

        init {
            AppMethodBeat.i(84643)
            AppMethodBeat.o(84643)
        }
    }
}

/*
 * Wraps one MediaCodec that is configured and started at construction. Each feed call runs both
 * halves of the encode loop on the caller's thread: it queues at most one input buffer, then
 * drains all ready output. If the encoder cannot be created, codec stays null and feed does
 * nothing.
 */
package com.velvatra.capture.audio

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import com.velvatra.util.log.LogUtil

/**
 * AAC-LC encoder for the microphone's PCM (48000 Hz, stereo, 16-bit): each fed buffer is encoded
 * and the encoded frames go to the data call.
 */
class XYZLiveAudioEncoder(private val dataCall: XYZLiveAacDataCall?) {
    /**
     * The bit rate is 128 kbps. The input limit comes from the shared buffer size, which matches
     * what feed copies in.
     */
    private var codec: MediaCodec? = try {
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2)
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128 * 1000)
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, XYZLiveAudioConstants.bufferSize)
        MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC).apply {
            configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            start()
        }
    } catch (e: Exception) {
        LogUtil.i("XYZLiveAudioEncoder: no AAC encoder ${e.message}")
        null
    }
    private val info = MediaCodec.BufferInfo()
    private var startNanos = 0L

    fun feed(buffer: ByteArray?, size: Int) {
        val encoder = codec ?: return
        if (buffer == null || size <= 0) return
        // Timestamps count from the first fed buffer. For example, a buffer fed 20 ms later gets
        // 20000 µs.
        if (startNanos == 0L) startNanos = System.nanoTime()
        // Waits up to 10 ms, since the timeout is in microseconds. If no input slot frees up, this
        // buffer is dropped, but ready output is still drained.
        val inIndex = encoder.dequeueInputBuffer(10_000)
        if (inIndex >= 0) {
            val input = encoder.getInputBuffer(inIndex) ?: return
            input.clear()
            // Input larger than the codec's buffer is cut to fit, and the rest is lost.
            val length = minOf(size, input.remaining())
            input.put(buffer, 0, length)
            encoder.queueInputBuffer(inIndex, 0, length, (System.nanoTime() - startNanos) / 1000, 0)
        }
        // A timeout of 0 polls without waiting. Negative indexes, including format-change notices,
        // end the drain.
        var outIndex = encoder.dequeueOutputBuffer(info, 0)
        while (outIndex >= 0) {
            val output = encoder.getOutputBuffer(outIndex)
            // Skips codec-config and empty buffers. Position and limit are narrowed to the frame
            // before the callback sees it.
            if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0 && info.size > 0 && output != null) {
                output.position(info.offset)
                output.limit(info.offset + info.size)
                dataCall?.onAacData(output, info)
            }
            // The buffer goes back to the codec after the callback returns, so the callback must
            // copy any data it keeps.
            encoder.releaseOutputBuffer(outIndex, false)
            outIndex = encoder.dequeueOutputBuffer(info, 0)
        }
    }
}

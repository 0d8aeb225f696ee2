/*
 * Wraps a MediaCodec H.264 encoder. configure builds the format and the codec, and with the
 * surface colour format it also creates inputSurface for frames to be drawn into. start starts the
 * codec and a thread that drains its output while running is true, passing parameter sets to
 * onSpsPps and frame data to onH264Data of the data call. stop clears running, waits up to half a
 * second for that thread, then stops and releases the codec and the surface. configure must come
 * first: start does nothing while no codec is stored.
 */
package com.velvatra.capture.screen

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Build
import android.view.Surface
import com.velvatra.util.log.LogUtil

/**
 * H.264 encoder over MediaCodec. configure, then draw into inputSurface (SURFACE format) after
 * start; parameter sets and frames go to the data call from a drain thread until stop.
 */
class XYZLiveVideoEncoder {
    var width = 0
    var height = 0
    var inputSurface: Surface? = null
    private var codec: MediaCodec? = null
    private var dataCall: XYZLiveH264DataCall? = null
    /**
     * Volatile because start and stop write it on the caller's thread while the drain loop reads
     * it on its own thread.
     */
    @Volatile
    private var running = false
    private var drainThread: Thread? = null

    fun setDataCall(dataCall: XYZLiveH264DataCall?) {
        this.dataCall = dataCall
    }

    /**
     * profile 0 keeps the codec's default profile; realTime asks for real-time priority;
     * iFrameInterval is in seconds. Returns false when no encoder takes the format.
     */
    fun configure(width: Int, height: Int, frameRate: Int, bitRate: Int, profile: Int,
                  realTime: Boolean, iFrameInterval: Int, colorFormat: Int): Boolean {
        this.width = width
        this.height = height
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height)
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat)
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval)
        if (profile > 0) {
            format.setInteger(MediaFormat.KEY_PROFILE, profile)
        }
        // The SDK check keeps the KEY_PRIORITY entry off devices below API 23.
        if (realTime && Build.VERSION.SDK_INT >= 23) {
            format.setInteger(MediaFormat.KEY_PRIORITY, 0)
        }
        // Kept outside the try so the catch can release a codec that was created before configure
        // or createInputSurface threw.
        var created: MediaCodec? = null
        return try {
            val encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
            created = encoder
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface) {
                inputSurface = encoder.createInputSurface()
            }
            // Stored only once every step succeeded, so after a failed configure codec stays as
            // before and start on a fresh encoder returns at once.
            codec = encoder
            true
        } catch (e: Exception) {
            LogUtil.i("XYZLiveVideoEncoder: configure failed ${e.message}")
            created?.release()
            false
        }
    }

    fun start() {
        val encoder = codec ?: return
        // A second start while running returns, so only one drain thread is started.
        if (running) return
        running = true
        encoder.start()
        drainThread = Thread({ drain(encoder) }, "XYZLiveVideoEncoder").apply { start() }
    }

    private fun drain(encoder: MediaCodec) {
        val info = MediaCodec.BufferInfo()
        while (running) {
            val index = try {
                // The timeout is in microseconds, so each wait lasts at most 10 ms and the loop
                // sees a cleared running flag within about that time.
                encoder.dequeueOutputBuffer(info, 10_000)
            } catch (e: IllegalStateException) {
                // Ends the loop if the codec has been stopped or released underneath it.
                break
            }
            // For AVC the new output format carries the parameter sets in csd-0 and csd-1, which
            // are handed on together.
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                val format = encoder.outputFormat
                dataCall?.onSpsPps(format.getByteBuffer("csd-0"), format.getByteBuffer("csd-1"), true)
            } else if (index >= 0) {
                val buffer = encoder.getOutputBuffer(index)
                // Codec-config buffers and empty buffers are skipped here because the parameter
                // sets already went out through onSpsPps.
                if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0 && info.size > 0 && buffer != null) {
                    // Narrows the buffer to this frame's bytes so the callback reads exactly
                    // info.size bytes from info.offset.
                    buffer.position(info.offset)
                    buffer.limit(info.offset + info.size)
                    dataCall?.onH264Data(buffer, info)
                }
                // Every dequeued buffer is given back, sent or skipped, so the codec does not run
                // out of output buffers.
                encoder.releaseOutputBuffer(index, false)
            }
        }
    }

    fun stop() {
        running = false
        // Waits at most 500 ms for the drain thread before the codec is stopped.
        drainThread?.join(500)
        drainThread = null
        // A failing stop is only logged, so release and the surface cleanup still run.
        try {
            codec?.stop()
        } catch (e: Exception) {
            LogUtil.i("XYZLiveVideoEncoder: stop failed ${e.message}")
        }
        codec?.release()
        codec = null
        inputSurface?.release()
        inputSurface = null
    }
}

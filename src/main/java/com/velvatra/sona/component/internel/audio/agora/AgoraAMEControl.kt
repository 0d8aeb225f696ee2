/*
 * Paces externally produced PCM chunks into an RtcEngine from a dedicated handler thread. start6
 * derives the delay per chunk from sampleRate and channels, treating samples as 2 bytes, and
 * configures the engine's external source before posting playTask. Each run of playTask pulls one
 * DataEntry from the AuxCallback, pushes it, and reposts itself after the whole milliseconds plus
 * an occasional extra one from the fractional accumulator. stop clears the running flag and
 * pending posts, and release quits the looper. sampleRate and channels must be set before start6:
 * with either at zero the double division gives Infinity, and wholeSampleOffset becomes
 * Int.MAX_VALUE.
 */
package com.velvatra.sona.component.internel.audio.agora

import android.os.Handler
import android.os.HandlerThread
import com.bx.soraka.trace.core.AppMethodBeat
import io.agora.rtc2.RtcEngine

class AgoraAMEControl {
    interface AuxCallback {
        fun onAuxCallback(): DataEntry?
        fun onFrameSent()
    }

    var rtcEngine: RtcEngine? = null
    var channels = 0
    var sampleRate = 0
    private var auxCallback: AuxCallback? = null
    private var handler: Handler? = null
    private var handlerThread: HandlerThread? = null
    private val chunkSize = 4096
    /**
     * Written by start6 and stop on the caller's thread and read by playTask on the handler
     * thread, so it is volatile.
     */
    @Volatile
    private var running = false

    //用于计算的变量
    var fractionalAccumulator = 0.0
    /**
     * Whole milliseconds between pushes, set by start6; the remainder is kept in
     * fractionPerCallback.
     */
    private var wholeSampleOffset = 0
    var fractionPerCallback = 0.0
        private set

    init {
        AppMethodBeat.i(5016);
    }

    /**
     * When running is false or the callback returns null, it still calls scheduleNext(0). That
     * posts again only while running, so the loop polls for data at the base delay and ends once
     * stop clears the flag.
     */
    private val playTask = Runnable {
        AppMethodBeat.i(4982);
        val byteArray = if (running) auxCallback?.onAuxCallback() else null
        if (byteArray != null) {
            rtcEngine?.pushExternalAudioFrame(byteArray.byteArray, 0)
            auxCallback?.onFrameSent()
            // 累计小数部分
            fractionalAccumulator += fractionPerCallback
            // Example at 44100 Hz stereo: 4096000 / 176400 leaves 0.22 per callback, so about every
            // 5th delay is 1 ms longer. The leftover above 1 is dropped.
            val extra = if (fractionalAccumulator >= 1) {
                fractionalAccumulator = 0.0
                1L  // 当小数部分累积够一整帧时，加1ms
            } else {
                0L
            }
            scheduleNext(extra)
        } else {
            // 如果没有数据，重置累积器
            fractionalAccumulator = 0.0
            scheduleNext(0)
        }
        AppMethodBeat.o(4982);
    }

    init {
        AppMethodBeat.o(5016);
    }

    fun setCallback(callback: AuxCallback?) {
        auxCallback = callback
    }

    fun scheduleNext(extra: Long) {
        AppMethodBeat.i(4998);
        // The Int offset plus the Long extra gives a Long delay, clamped at 0.
        if (running) handler?.postDelayed(playTask, maxOf(0, (wholeSampleOffset + extra)));
        AppMethodBeat.o(4998);
    }

    fun release() {
        AppMethodBeat.i(5011);
        handler = null
        handlerThread?.looper?.quitSafely()
        handlerThread = null
        AppMethodBeat.o(5011);
    }

    fun start6() {
        AppMethodBeat.i(5005);
        // Milliseconds per chunk: 4096 * 1000 / (44100 * 2 * 2) = 23. The remainder becomes fractionPerCallback.
        val msPerChunk = chunkSize * 1000.0 / (sampleRate * channels * 2)
        wholeSampleOffset = msPerChunk.toInt()
        fractionPerCallback = msPerChunk - wholeSampleOffset
        rtcEngine?.setExternalAudioSource(true,
            sampleRate,
            channels,
            1,
            true,
            true)
        rtcEngine?.enableCustomAudioLocalPlayback(0, true)
        // The thread is created once and reused across stop and start cycles; after release nulls
        // it, the next start6 builds a new one.
        if (handlerThread == null) {
            handlerThread = HandlerThread("agora_play").apply { start() }
            handler = Handler(handlerThread!!.looper)
        }
        // Removing any pending post first keeps a second start6 from running two loops at once.
        handler?.removeCallbacks(playTask)
        running = true
        scheduleNext(0)
        AppMethodBeat.o(5005);
    }

    fun stop() {
        AppMethodBeat.i(5008);
        rtcEngine?.setExternalAudioSource(false, sampleRate, channels, 1, true, true)
        rtcEngine?.enableCustomAudioLocalPlayback(0, false)
        running = false
        handler?.removeCallbacks(playTask)
        AppMethodBeat.o(5008);
    }

}

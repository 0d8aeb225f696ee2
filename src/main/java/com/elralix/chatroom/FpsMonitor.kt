/*
 * Measures frame rate by posting itself again as a Choreographer frame callback on every frame,
 * and about once per second reports any rate below 55 to a registered observer. start posts the
 * first callback. doFrame then sets a baseline timestamp, counts frames and keeps posting itself
 * until stop removes the callback and resets the counters. One lazily created, synchronized
 * instance is shared. Its Choreographer comes from whichever thread first calls getInstance, so
 * that thread must have a Looper.
 */
package com.elralix.chatroom

import android.view.Choreographer
import com.bx.soraka.trace.core.AppMethodBeat
import java.util.concurrent.TimeUnit

class FpsMonitor private constructor() : Choreographer.FrameCallback {

    companion object {
        @JvmStatic
        fun init() {
            AppMethodBeat.i(10209)
            AppMethodBeat.o(10209)
        }

        @JvmStatic
        fun getInstance(): FpsMonitor {
            AppMethodBeat.i(10210)
            val instance = instanceLazy.value
            AppMethodBeat.o(10210)
            return instance
        }

        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(10208)
            val instance = FpsMonitor()
            AppMethodBeat.o(10208)
            instance
        }
    }

    private var frameCount = 0
    private var lastFrameTimeNanosMs = 0L
    private var fps: Int = 0
    private val frameIntervalMs = 1000
    private val choreographer: Choreographer? = Choreographer.getInstance()
    private var observeCallback: FpsObserveCallback? = null

    fun start() {
        AppMethodBeat.i(10211)
        choreographer?.postFrameCallback(this)
        AppMethodBeat.o(10211)
    }

    fun stop() {
        AppMethodBeat.i(10211)
        lastFrameTimeNanosMs = 0L
        frameCount = 0
        fps = 0
        choreographer?.removeFrameCallback(this)
        AppMethodBeat.o(10211)
    }

    /**
     * Worked case: 50 frames are counted after the baseline and 1010 ms have passed. Integer
     * division gives fps = 50 * 1000 / 1010 = 49, the window restarts, and the observer is called
     * because 49 is below 55. An elapsed time of 1000 ms or less just keeps counting.
     */
    override fun doFrame(frameTimeNanos: Long) {
        AppMethodBeat.i(10212)
        val currentFrameTimeNanosMs = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos)
        if (lastFrameTimeNanosMs > 0L) {
            val timeIntervalMs = currentFrameTimeNanosMs - lastFrameTimeNanosMs
            frameCount++
            when {
                timeIntervalMs > frameIntervalMs -> {
                    fps = (frameCount * 1000 / timeIntervalMs).toInt()
                    lastFrameTimeNanosMs = currentFrameTimeNanosMs
                    frameCount = 0
                    if (fps < 55) {
                        observeCallback?.onFpsObserved(fps)
                    }
                }
            }
        } else {
            lastFrameTimeNanosMs = currentFrameTimeNanosMs
        }
        choreographer?.postFrameCallback(this)
        AppMethodBeat.o(10212)
    }

    fun getFps() = fps

    fun setObserveCallback(callback: FpsObserveCallback) {
        AppMethodBeat.i(10213)
        observeCallback = callback
        AppMethodBeat.o(10213)
    }

    interface FpsObserveCallback {
        fun onFpsObserved(fps: Int)
    }
}

/*
 * Counts Choreographer frames and, once a second on the main thread, turns that count into an fps
 * value that is handed to the callback. start() schedules both the frame callback and the
 * one-second runnable, and stop() removes both and resets the counts.
 */
package com.ixrovio.live.liveroom.common.monitor

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * 予提供 FPS 采集，使用方式如下：
 * start() 启动帧率监控获取
 * stop()  结束帧率监控
 * */
class LiveFpsMonitor private constructor() : Choreographer.FrameCallback {

    companion object {
        val instance: LiveFpsMonitor
            get() = instanceLazy.value

        private val instanceLazy =
            lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { LiveFpsMonitor() }
    }

    /**
     * 一秒内累计的帧数
     */
    private var frameCount = 0

    /**
     * 当前fps
     */
    private var fps = 0

    /**
     * 回调，每秒通知一次当前fps
     */
    private var callback: FpsObserveCallback? = null

    private val handler = Handler(Looper.getMainLooper())
    private val fpsRunnable: FpsRunnable = FpsRunnable()
    private var choreographer: Choreographer? = Choreographer.getInstance()

    val observeFps: Int
        get() = fps

    fun start() {
        handler.postDelayed(fpsRunnable, 1000)
        choreographer?.postFrameCallback(this)
    }

    fun stop() {
        frameCount = 0
        fps = 0
        handler.removeCallbacks(fpsRunnable)
        choreographer?.removeFrameCallback(this)
    }

    /**
     * Re-posting itself on every frame keeps the counting going until stop() removes the callback.
     */
    override fun doFrame(frameTimeNanos: Long) {
        frameCount++
        choreographer?.postFrameCallback(this)
    }

    interface FpsObserveCallback {
        fun onFpsChanged(curFps: Int)
    }

    private inner class FpsRunnable : Runnable {
        override fun run() {
            // Example: 61 frames counted since the last run are reported as 60; a window with no
            // frames gives -1.
            fps = frameCount - 1
            callback?.onFpsChanged(fps)
            // Resetting after the report starts a fresh window, and the runnable re-posts itself
            // so that reports repeat every second until stop().
            frameCount = 0
            handler.postDelayed(this, 1000)
        }
    }

}

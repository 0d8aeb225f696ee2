/*
 * Runs messages on a background HandlerThread and gates every send and post behind a bit mask.
 * While any bit is set, sends are dropped and return false. Setting a bit also clears everything
 * already queued. start must run before messages can be delivered. stop sets the exit bit, quits
 * the looper and drops the handler.
 */
package com.bx.soraka.monitor

import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import com.velvatra.util.app.AppLifecycleManager

/**
 * @Description: 性能监控调度器
 */
class PerformanceDataScheduler : AppLifecycleManager.AppStatusListener {

    /**
     * Each flag is a separate bit, so the background pause and the exit pause can be set and
     * cleared on their own.
     */
    companion object {
        /**
         * 生命周期暂停标识
         */
        private const val ACTIVITY_PAUSED = 1 shl 1

        /**
         * 退出时的标识
         */
        const val EXIT_PAUSED = 1 shl 2
    }

    /**
     * Null before start and after stop. While it is null, every call does nothing.
     */
    private var handler: Handler? = null

    /**
     * 暂停 Handler 运行的标识位
     *
     * - 由于处于后台，导致采样暂停
     * - 由于退出，导致采样暂停
     */
    @Volatile
    var blockMask = 0

    fun block(stat: Int) {
        // Passing null removes every queued message and runnable for this handler, not just one
        // kind.
        handler?.removeCallbacksAndMessages(null)

        blockMask = blockMask or stat
    }

    fun cancelMessage(what: Int) {
        if (!isRunnable()) return

        handler?.removeMessages(what)
    }

    fun unblock(stat: Int) {
        // Clears only the given bit. After stop, unblocking ACTIVITY_PAUSED leaves EXIT_PAUSED
        // set, so isRunnable stays false.
        blockMask = blockMask and stat.inv()
    }

    /**
     * Answers even while blocked, and returns false when there is no handler.
     */
    fun hasMessage(what: Int) = handler?.hasMessages(what) ?: false

    fun isRunnable() = blockMask == 0

    fun sendMessageDelayed(what: Int, delayMs: Long = 0): Boolean {
        if (!isRunnable()) return false

        synchronized(this@PerformanceDataScheduler) {
            handler?.sendEmptyMessageDelayed(what, delayMs)
        }

        return true
    }

    fun postDelayed(runnable: Runnable, delayMs: Long = 0): Boolean {
        if (!isRunnable()) return false

        synchronized(this@PerformanceDataScheduler) {
            handler?.postDelayed(runnable, delayMs)
        }

        return true
    }

    fun start(callback: Handler.Callback) {
        val thread = HandlerThread("PerformanceDataMonitor-HandlerThread",
            Process.THREAD_PRIORITY_BACKGROUND)
        thread.start()
        handler = Handler(thread.looper, callback)
    }

    fun stop() {
        // Blocking first clears the queue and turns later sends into no-ops before the looper
        // quits.
        block(EXIT_PAUSED)

        synchronized(this@PerformanceDataScheduler) {
            handler?.looper?.quit()
            handler = null
        }
    }

    override fun onBackground() {
        block(ACTIVITY_PAUSED)
    }

    override fun onExit() {
        block(ACTIVITY_PAUSED)
    }

    override fun onForeground() {
        unblock(ACTIVITY_PAUSED)
    }
}

/*
 * Samples CPU and memory periodically on a background handler thread and reports each sample
 * through the recorder. start creates the scheduler and the recorder, then queues the first
 * polling tick. Each tick queues a sample and reschedules itself, with a delay taken from
 * PollingIntervalCalculator. Starting a scene resets the sub-scene counter, so sampling restarts
 * quickly. A sample reports cpuRatio and memoryValue. If either value comes back as -1, the
 * monitor reports an error and stops. The lifecycle callbacks take one sample before the scheduler
 * pauses in the background, and resume it in the foreground.
 */
package com.bx.soraka.monitor

import android.content.Context
import android.os.Handler
import android.os.Message
import com.bx.soraka.Soraka
import com.velvatra.util.app.AppLifecycleManager

/**
 * @Description: 监控管理类
 */
class PerformanceDataMonitor(
    private val context: Context,
    monitorConfig: PerformanceDataMonitorConfig
) : IPerformanceDataMonitor, AppLifecycleManager.AppStatusListener, Handler.Callback {

    companion object {
        /**
         * Polling tick. It always requests a sample and then reschedules itself.
         */
        private const val MSG_PERFORMANCE_EVENT = 1
        /**
         * One sample-and-report pass, always queued with no delay.
         */
        private const val MSG_PERFORMANCE_RECORD = 2
    }

    /**
     * CPU 与内存占用采样
     */
    private val resourceUsage = ResourceUsageSnapshot()

    /**
     * 调度器
     */
    private var scheduler: PerformanceDataScheduler? = null

    /**
     * 事件记录器
     */
    private var recorder: PerformanceDataEventRecorder? = null

    /**
     * 间隔计算器
     */
    private val intervalCalculator =
        PollingIntervalCalculator(
            monitorConfig.intervalMs ?: (1000L * 60 * 5),
            monitorConfig.minIntervalMs ?: (1000L * 60)
        )

    /**
     * Guards start and stop against repeated calls. The calculator is a val and is not recreated,
     * so its counters carry over when the monitor stops and starts again.
     */
    private var started = false

    override fun startScene(scene: Scene): Boolean {
        // Returns false before start, after stop, or for a duplicate name.
        if (recorder?.startScene(scene) == true) {
            // hasActiveScenes is true here, so this zeroes subSceneCount. schedulePolling then
            // computes fibonacci(0) = 0, so the tick fires at once. The next delays are 1, 1, 2,
            // 3… times the base interval.
            intervalCalculator.reset(hasActiveScenes())
            schedulePolling()

            return true
        }
        return false
    }

    override fun endScene(sceneName: String): Boolean {
        if (recorder?.findScene(sceneName) == null) return false

        // The final sample is queued before the removal runnable. Both run in order on the same
        // handler thread, so the report still includes this scene. While the scheduler is blocked,
        // both calls are dropped and the scene stays in the map.
        scheduler?.sendMessageDelayed(MSG_PERFORMANCE_RECORD)
        scheduler?.postDelayed(Runnable {
            recorder?.endScene(sceneName)
            schedulePolling()
        })
        return true
    }

    override fun triggerSample() {
        scheduler?.sendMessageDelayed(MSG_PERFORMANCE_RECORD)
    }

    fun hasActiveScenes(): Boolean = (recorder?.getSceneCount() ?: 0) > 0

    private fun schedulePolling() {
        // Cancelling first keeps at most one polling tick pending.
        if (scheduler?.hasMessage(MSG_PERFORMANCE_EVENT) == true) {
            scheduler?.cancelMessage(MSG_PERFORMANCE_EVENT)
        }

        // The last-started scene's intervalMillis, when set, replaces the default as the base
        // interval. The count in use depends on whether any scene is active.
        scheduler?.sendMessageDelayed(
            MSG_PERFORMANCE_EVENT,
            intervalCalculator.computeInterval(
                hasActiveScenes(),
                recorder?.getLastScene()?.intervalMillis
            )
        )
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_PERFORMANCE_EVENT -> {
                scheduler?.sendMessageDelayed(MSG_PERFORMANCE_RECORD)
                // The counter advances before rescheduling, so each tick waits longer than the one
                // before.
                intervalCalculator.increment(hasActiveScenes())
                schedulePolling()
            }
            MSG_PERFORMANCE_RECORD -> {
                val (cpuRatio, memoryValue) = resourceUsage.sampleUsageSnapshot(context)
                // Either value at -1 is treated as an unsupported device. The monitor reports
                // once, and stop then shuts down the handler thread that this code is running on.
                if (cpuRatio == -1 || memoryValue == -1) {
                    Soraka.reportErrorWithContent(
                        "performance_data_scene",
                        "performance_data_event",
                        "设备不支持",
                        "cpu :$cpuRatio memory:$memoryValue"
                    )
                    stop()
                } else {
                    val params = mutableMapOf<String, String>()
                    params["cpuRatio"] = cpuRatio.toString()
                    params["memoryValue"] = memoryValue.toString()

                    recorder?.reportEvent(params)
                }
            }
        }

        // Every message is marked handled, including unknown ones.
        return true
    }

    fun start() {
        if (started) return

        AppLifecycleManager.getInstance().registerAppStatusListener(this)

        // The scheduler must exist before schedulePolling, or that call does nothing. On the very
        // first start mainCount is 0, so the first tick fires immediately.
        val scheduler = PerformanceDataScheduler()
        scheduler.start(this)
        this.scheduler = scheduler

        recorder = PerformanceDataEventRecorder()

        schedulePolling()

        started = true
    }

    fun stop() {
        if (!started) return

        scheduler?.stop()
        scheduler = null

        recorder?.clearScenes()
        recorder = null

        AppLifecycleManager.getInstance().unregisterAppStatusListener(this)

        started = false
    }

    /**
     * Queues one sample while sends are still allowed. The block is posted after it, so the sample
     * runs first. The block then clears the pending polling tick.
     */
    override fun onBackground() {
        scheduler?.sendMessageDelayed(MSG_PERFORMANCE_RECORD)
        scheduler?.postDelayed(Runnable {
            scheduler?.onBackground()
        })
    }

    override fun onExit() {
        stop()
    }

    /**
     * Unblocks first, because sends are dropped while blocked. Polling then resumes without
     * resetting the counter.
     */
    override fun onForeground() {
        scheduler?.onForeground()
        scheduler?.sendMessageDelayed(MSG_PERFORMANCE_RECORD)

        schedulePolling()
    }
}

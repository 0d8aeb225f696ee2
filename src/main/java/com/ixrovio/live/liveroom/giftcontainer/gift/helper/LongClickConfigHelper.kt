/*
 * Paces a long-press combo: chained RxJava interval timers emit ticks at a rate that steps through
 * a list of SuperComboConfig segments, while a separate 500 ms timer reports how many ticks piled
 * up since its last run. start() loads the configs and launches both timers once, stop() only
 * pauses tick counting, and reset() disposes every timer and zeroes the counters so the next
 * start() begins again at the first segment. Each tick goes to the count callback and the
 * accumulated totals go to the batch callback.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.helper

import com.ixrovio.baselive.base.Provider
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.SuperComboConfig
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.SuperComboConfigList
import com.elralix.net.lift.RxSchedulers
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Description: 配置，定时器方式
 *
 */
internal class LongClickConfigHelper {
    /**
     * Assigned only in loadConfig, which start() calls before scheduleTimer first reads it.
     */
    private lateinit var configArray: List<SuperComboConfig>
    private var startTime: Long? = null
    private var configIndex = 0
    /**
     * Tick count at which the current segment began; the segment ends when tickCount is a fixed
     * number of ticks past it.
     */
    private var segmentStartCount = 0L
    private var tickCount = 0L
    private var lastReportedCount = 0L

    /**
     * Holds the batch reporter outside compositeDisposable, so clearing that set at a segment
     * change does not stop reporting.
     */
    private var timerDisposable: Disposable? = null
    private var countCallback: ((countTimes: Long, configType: Int, durationMs: Long) -> Unit)? = null
    private var batchCallback: ((batchCount: Int) -> Unit)? = null
    /**
     * When false, timers keep firing but tickCount and the count callback are skipped, so segment
     * progress freezes too.
     */
    private var running = false
    private val compositeDisposable = CompositeDisposable()

    fun addDisposable(disposable: Disposable) = disposable.apply {
        compositeDisposable.add(disposable)
    }

    /**
     * Does not touch running or the callbacks, and leaves startTime null so the next start()
     * reloads the configs and restarts the timers.
     */
    fun reset() {
        compositeDisposable.clear()
        timerDisposable?.dispose()
        timerDisposable = null
        startTime = null
        configIndex = 0
        segmentStartCount = 0L
        tickCount = 0L
        lastReportedCount = 0L
    }

    fun currentTickCount(): Long = tickCount

    fun setCountCallback(callback: ((countTimes: Long, configType: Int, durationMs: Long) -> Unit)?) {
        countCallback = callback
    }

    fun setBatchCallback(callback: ((batchCount: Int) -> Unit)?) {
        batchCallback = callback
    }

    /**
     * Only the first call after construction or reset() starts timers; later calls just resume
     * counting.
     */
    fun start() {
        if (startTime == null) {
            startTime = System.currentTimeMillis()
            loadConfig()
            scheduleTimer()
            startBatchReporter()
        }
        running = true
    }

    private fun scheduleTimer() {
        // Segments before the last run for a bounded number of ticks; with a single config, the
        // final-segment branch runs at once.
        if (configIndex < configArray.size - 1) {
            // 段内：用定时器回调下一锤
            configIndex = maxOf(0, configIndex)
            val config = configArray[configIndex]
            val safeTime = maxOf(1, config.time)
            val count = maxOf(1, config.count)
            val nextConfig = configArray[configIndex + 1]
            // With time 1, count 3 and a next time of 2, the segment lasts max(1, 1) * 3 = 3 ticks
            // at an interval of 1000 / 3 = 333 ms.
            val segmentGifts = (maxOf(1, nextConfig.time - safeTime) * count).toLong()
            val intervalMs = maxOf(1, 1000 / count).toLong()

            addDisposable(
                Flowable.interval(intervalMs, intervalMs, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe {
                        if (running) {
                            tickCount++
                            countCallback?.invoke(tickCount, config.type, intervalMs)
                        }
                        if (tickCount - segmentStartCount == segmentGifts) {
                            // Reaching the quota clears the composite, which disposes this
                            // interval, then schedules the next segment from the current tick.
                            segmentStartCount = tickCount
                            configIndex++
                            compositeDisposable.clear()
                            scheduleTimer()
                        }
                    }
            )
        } else if (configIndex == configArray.size - 1) {
            // 最终段：无下一段，持续以最后配置速度发送
            val config = configArray[configIndex]
            // The last segment never ends; it ticks at its own rate until reset().
            val intervalMs = maxOf(1, 1000 / maxOf(1, config.count)).toLong()

            addDisposable(
                Flowable.interval(intervalMs, intervalMs, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe {
                        if (running) {
                            tickCount++
                            countCallback?.invoke(tickCount, config.type, intervalMs)
                        }
                    }
            )
        }
    }

    private fun startBatchReporter() {
        timerDisposable = Flowable.interval(500, 500, TimeUnit.MILLISECONDS)
            .compose(RxSchedulers.ioToMain())
            .subscribe {
                // Counts ticks added since the previous run, so each tick lands in exactly one
                // batch; an interval with no new ticks sends nothing.
                val batch = tickCount - lastReportedCount
                lastReportedCount = tickCount
                if (batch > 0) {
                    batchCallback?.invoke(batch.toInt())
                }
            }
    }

    /**
     * The timers stay subscribed; start() sets the flag again and counting resumes.
     */
    fun stop() {
        running = false
    }

    /**
     * 获取配置
     */
    private fun loadConfig() {
        val list: SuperComboConfigList? = Provider.instance.acquire(SuperComboConfigList::class.java)

        LogUtil.i("LongClickConfigHelper config, ${list?.size}")

        // A null or empty provider result falls back to five built-in segments.
        if (list.isNullOrEmpty()) {
            val defaultList = mutableListOf<SuperComboConfig>()
            defaultList.add(SuperComboConfig(1, 3, 0))
            defaultList.add(SuperComboConfig(2, 6, 0))
            defaultList.add(SuperComboConfig(3, 10, 1))
            defaultList.add(SuperComboConfig(5, 18, 2))
            defaultList.add(SuperComboConfig(8, 24, 3))

            configArray = defaultList
        } else {
            configArray = list
        }
    }
}

/*
 * Runs one shared red-packet countdown and broadcasts each tick to registered listeners as a
 * formatted minute-second string plus an end flag. getInstance lazily creates the single instance.
 * Listeners are held by reference in a set, and startCountdown replaces any running countdown.
 * Ticks come from an RxJava intervalRange aligned so that later ticks land on whole seconds of the
 * remaining time, and they are delivered on the main thread.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket.helper

import com.ixrovio.live.utils.TimeConvertUtil
import com.mivomex.common.SimpleSubscriber
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subscribers.DisposableSubscriber
import java.util.concurrent.TimeUnit

class RedPacketCounter {
    private var countdownSubscriber: SimpleSubscriber<Long>? = null
    /**
     * Because this is a set, adding the same lambda instance twice registers it only once.
     */
    private val listeners = hashSetOf<(time: String, isEnd: Boolean) -> Unit>()

    companion object {
        private var instance: RedPacketCounter? = null

        fun getInstance(): RedPacketCounter {
            // Creates the shared instance on the first call; later calls return that same
            // instance.
            return instance ?: synchronized(this) {
                RedPacketCounter().also {
                    instance = it
                }
            }
        }
    }

    fun clearListeners() {
        listeners.clear()
    }


    /** 添加监听器 */
    fun addListener(listener: ((time: String, isEnd: Boolean) -> Unit)?) {
        listener?.let { listeners.add(it) }
    }

    /** 启动倒计时 */
    fun startCountdown(duration: Long): DisposableSubscriber<Long>? {
        LogUtil.logWithTag("RedPacketCounter", "红包倒计时:$duration")
        cancelCountdown()
        // Reports the starting value at once, before the first tick; a duration of 50 ms or less
        // is already treated as ended.
        notifyListeners(formatTime(duration), duration <= 50)

        // Splits off the sub-second part. For example, 3400 ms gives mod 400 and totalAdjustMs
        // 3000. The first tick fires after 400 ms showing 3000, then one each second showing 2000,
        // 1000 and finally 0, four ticks in all.
        val mod = duration % 1000
        val totalAdjustMs = (duration - mod).coerceAtLeast(0)

        countdownSubscriber = Flowable.intervalRange(
            0L,
            (totalAdjustMs / 1000) + 1,
            mod,
            1000,
            TimeUnit.MILLISECONDS
        )
            .map { aLong ->
                (totalAdjustMs - aLong * 1000)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(success: Boolean, result: Long?) {
                    handleRemain(success, result)
                }

                /** 处理剩余时间 */
                fun handleRemain(success: Boolean, remain: Long?) {
                    val longValue = remain ?: 0L
                    // Zero or a missing value ends the countdown with an empty time string.
                    if (longValue <= 0) {
                        notifyListeners("", true)
                    } else {
                        notifyListeners(formatTime(longValue), false)
                    }
                }
            })

        return countdownSubscriber
    }

    /** 格式化时间 */
    private fun formatTime(timestamp: Long): String {
        // Truncates to whole seconds, so 2999 ms shows as 2 seconds.
        val seconds = timestamp / 1000
        return TimeConvertUtil.formatMinuteSecond(seconds)
    }

    /** 通知监听器 */
    private fun notifyListeners(time: String, isEnd: Boolean) {
        listeners.forEach { it.invoke(time, isEnd) }
    }

    /** 取消倒计时 */
    fun cancelCountdown() {
        // Disposing stops further ticks; listeners stay registered.
        countdownSubscriber?.dispose()
        countdownSubscriber = null
    }

    /** 移除监听器 */
    fun removeListener(listener: ((String, Boolean) -> Unit)?) {
        listener?.takeIf { listeners.contains(it) }?.let {
            listeners.remove(it)
        }
    }


}

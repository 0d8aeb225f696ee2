/*
 * A single shared countdown ticks once per second on the Android main thread and sends the
 * formatted remaining time to every registered listener. startCountdown tells listeners the
 * starting value, stops any running count, then turns tick indexes into remaining seconds.
 * cancelCountdown disposes the stored subscriber.
 */
package com.ixrovio.live.liveroom.dialogcontainer.fans.discount

import com.ixrovio.live.utils.TimeConvertUtil
import com.mivomex.common.SimpleSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subscribers.DisposableSubscriber
import java.util.concurrent.TimeUnit

/**
 * 粉丝优惠的计时器
 */
object FansDiscountCounter {

    /**
     * Holds the active subscription, so a new start or a cancel can dispose it and only one
     * countdown runs at a time.
     */
    var countdownSubscriber: SimpleSubscriber<Long>? = null

    //计时事件监听器
    private val listeners = hashSetOf<(time: String, timeEnd: Boolean) -> Unit>()

    /**
     * 添加监听
     */
    fun addListener(listener: ((time: String, timeEnd: Boolean) -> Unit)?) {
        // Null listeners are ignored; the set keeps each lambda instance once.
        listener ?: return
        listeners.add(listener)
    }

    /**
     * 移除监听
     */
    fun removeListener(listener: ((time: String, timeEnd: Boolean) -> Unit)?) {
        if (listeners.contains(listener)) listeners.remove(listener)
    }

    /**
     * 计时
     */
    fun startCountdown(duration: Long): DisposableSubscriber<Long>? {
        //计算并通知
        notifyListeners(formatTime(duration), duration <= 0)
        // For zero or negative durations, listeners have already received timeEnd true, so any
        // running count is stopped and none is started.
        if (duration <= 0) {
            cancelCountdown()
            return null
        }
        //去除正在计时的
        cancelCountdown()
        //计时
        val disposableSubscriber = Flowable.intervalRange(0, duration + 1, 0, 1000, TimeUnit.MILLISECONDS)
                .map {
                    //换算为剩余时间
                    duration - it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    // Ticks run from 0 to duration, so remain counts down to 0. For example,
                    // duration 3 emits 3, 2, 1, 0, and 0 sends the end notice with an empty
                    // string.
                    override fun onResult(success: Boolean, remain: Long?) {
                        // A null value counts as finished.
                        val tmp = remain ?: 0L
                        if (tmp <= 0) {
                            //通知计时结束
                            notifyListeners("", true)
                        } else {
                            //通知剩余时间
                            notifyListeners(formatTime(tmp))
                        }
                    }
                })
        countdownSubscriber = disposableSubscriber
        return disposableSubscriber
    }

    /**
     * 取消计时
     */
    fun cancelCountdown() {
        countdownSubscriber?.dispose()
        countdownSubscriber = null
    }

    /**
     * 通知监听者
     */
    private fun notifyListeners(time: String, timeEnd: Boolean = false) {
        // HashSet order, so the call order is not the order listeners were added.
        listeners.forEach {
            it.invoke(time, timeEnd)
        }
    }

    /**
     * 格式化时间
     */
    fun formatTime(timeSecond: Long): String {
        return TimeConvertUtil.formatMinuteSecond(timeSecond)
    }
}

/*
 * Receives RxJava interval ticks and, once a delay has passed without the live room being entered,
 * disposes the shared timer and runs a callback. It reads the timing state and the timer from
 * LivePreEnterCounter.
 */
package com.ixrovio.live.utils

import io.reactivex.functions.Consumer

class EnterMainTickConsumer: Consumer<Long> {

    var startTime: Long = 0L
    var callback: (() -> Unit)? = null

    override fun accept(t: Long?) {
        firstVisibleAt(t)
    }

    fun firstVisibleAt(tick: Long?) {
        //如果已经进入直播间，此轮询使命结束
        if (LivePreEnterCounter.enterLiveTime > 0) {
            LivePreEnterCounter.log("interval, \u53ca\u65f6\u8fdb\u5165\u76f4\u64ad\u95f4\uff0c\u672a\u5c55\u793a\u633d\u7559\u5f39\u7a97")
            LivePreEnterCounter.timerDisposable?.dispose()
            return
        }
        // For example, with startTime 10000 and enterMainTime 2000, the callback fires on the
        // first tick after 13500 ms.
        if (System.currentTimeMillis() > startTime + LivePreEnterCounter.enterMainTime + 1500) {
            LivePreEnterCounter.log("interval, \u5c55\u793a\u633d\u7559\u5f39\u7a97")
            LivePreEnterCounter.timerDisposable?.dispose()
            callback?.invoke()
        } else {
            LivePreEnterCounter.log("enterMain, interval ing")
        }
    }
}

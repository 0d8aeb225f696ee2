/*
 * Counts down free gifts once per second on the main thread and reports each gift's remaining
 * seconds to registered observers. addFreeGifts saves each gift's starting expireTime in
 * countDownTime and starts an RxJava interval. Each tick lowers every positive expireTime by one,
 * and the timer disposes itself once none is positive. resetCountDown restores one gift from
 * countDownTime and restarts a stopped timer. getInstance hands out one shared instance.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.BaseGiftConfig
import com.ixrovio.network.ApiSubscriber
import com.mivomex.common.util.RxSchedulers

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class LiveFreeTimer {
    private var timerDisposable: Disposable? = null
    private val observers = mutableSetOf<FreeTimeObserver>()
    /**
     * For each gift, expireTime holds the seconds left and countDownTime holds the starting value
     * that resetCountDown copies back.
     */
    private var freeGifts: ArrayList<BaseGiftConfig> = ArrayList()

    /**
     * 获取当前的免费礼物列表
     */
    fun getFreeGifts() = freeGifts

    /**
     * 获取剩余时间，单位毫秒，0表示没有此礼物
     */
    fun getRemainingMillis(giftId: Int) =
        freeGifts.firstOrNull { giftId == it.giftId }?.expireTime?.times(1000) ?: 0L

    /**
     * 添加免费礼物
     */
    fun addFreeGifts(freeGifts: List<BaseGiftConfig>) {
        // A non-empty list means a batch is already counting down, so any later batch is ignored
        // until reset clears the list.
        if (this.freeGifts.isEmpty()) {
            this.freeGifts.addAll(freeGifts)
            initCountDownTimes(freeGifts)
            startTimer()
        }
    }

    private fun initCountDownTimes(freeList: List<BaseGiftConfig>) {
        freeList.forEach {
            it.countDownTime = it.expireTime
        }
    }

    private fun startTimer() {
        // 使用 RxJava 的 interval 操作符来实现定时器
        timerDisposable?.dispose()
        // The initial delay of 0 makes the first tick fire at once, so a gift with expireTime 30
        // reads 29 right after the start.
        timerDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(RxSchedulers.main())
            .subscribeWith(object : ApiSubscriber<Long>() {
                override fun onSuccess(tick: Long) {
                    if (isFinished) {
                        stopTimer()
                        return
                    }
                    tick() // 更新倒计时
                }
            })
    }

    /**
     * 重置对象
     */
    fun reset() {
        freeGifts.clear()
        timerDisposable?.dispose()
        timerDisposable = null
    }

    // 判断是否还有免费礼物的倒计时是否全部结束
    private val isFinished: Boolean
        get() = freeGifts.none { it.expireTime > 0 }

    // 停止倒计时任务
    fun stopTimer() {
        timerDisposable?.dispose()
    }

    // 每秒更新所有礼物的倒计时
    private fun tick() {
        freeGifts.forEach { gift ->
            if (gift.expireTime > 0) {
                gift.expireTime--
            }
            // 通知外部观察者进行回调
            observers.forEach {
                // A gift that has reached 0 is still reported as 0 on every tick while other gifts
                // keep counting.
                if (gift.expireTime >= 0)
                    it.onCountDownChanged(gift.giftId, gift.expireTime)
            }
        }
    }

    /**
     * 外部注册回调，用来观察礼物倒计时
     */
    fun registerObserver(add: Boolean, freeTimeObserver: FreeTimeObserver) {
        if (add) observers.add(freeTimeObserver)
        else observers.remove(freeTimeObserver)
    }

    /**
     * 回调接口，外部可以观察礼物倒计时变化
     */
    interface FreeTimeObserver {
        fun onCountDownChanged(giftId: Int, countDown: Long)
    }

    /**
     * 重置某个礼物的倒计时
     */
    fun resetCountDown(giftId: Int) {
        val gift = freeGifts.find { it.giftId == giftId }
        gift?.let {
            it.expireTime = it.countDownTime // 重新开始倒计时
            // stopTimer leaves a disposed but non-null handle, which this check detects; reset
            // sets the handle to null, so no restart happens after reset.
            if (timerDisposable?.isDisposed == true) {
                startTimer()
            }
        }
    }

    companion object {
        private var instance: LiveFreeTimer? = null

        // 获取单例实例
        fun getInstance(): LiveFreeTimer {
            return instance ?: synchronized(this) {
                LiveFreeTimer().also { instance = it }
            }
        }
    }
}

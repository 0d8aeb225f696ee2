/*
 * Runs a once-a-second countdown of free gift expiry times and passes each tick to registered
 * listeners. startTimer replaces any running subscription with a Flowable interval observed on the
 * main thread, and each emission calls tick, which decrements the shared FreeGiftList entries in
 * place. The subscription and the listener set are held in this process-wide singleton.
 */
package com.ixrovio.live.liveroom

import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.live.liveroom.giftcontainer.gift.models.FreeGiftList
import com.mivomex.common.SimpleSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object LiveRoomTimer {

    private var timerDisposable: Disposable? = null
    private val timerListeners: MutableSet<FreeGiftTimerListener> = mutableSetOf()

    private fun tick() {
        val freeGiftList = acquireService(FreeGiftList::class.java)?.freeGiftList
        // only count down while at least one gift still has time left
        freeGiftList?.firstOrNull {
            it.expireTime > 0
        } ?: return

        // Example: expire times 3 and 0 become 2 and 0, and every listener gets a callback for
        // both gifts, so entries already at zero are still reported.
        freeGiftList.forEach {
            if (it.expireTime > 0) {
                it.expireTime--
            }

            // Listeners must not add or remove themselves inside the callback, because the set is
            // being iterated.
            timerListeners.forEach { listener ->
                listener.onFreeGiftTick(it.tabId, it.giftId, it.expireTime)
            }
        }
    }


    /**
     * With an initial delay of 0 the first tick runs right away, and stopping first keeps only one
     * subscription alive.
     */
    fun startTimer() {
        // 定时器暂停
        stopTimer()

        // 重新启动定时器
        timerDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(success: Boolean, t: Long?) {
                    if (success) {
                        LiveRoomTimer.tick()
                    }
                }
            })
    }

    fun stopTimer() {
        timerDisposable?.dispose()
        timerDisposable = null
    }


    fun addListener(timerListener: FreeGiftTimerListener) {
        timerListeners.add(timerListener)
    }

    fun removeListener(timerListener: FreeGiftTimerListener) {
        timerListeners.remove(timerListener)
    }
}

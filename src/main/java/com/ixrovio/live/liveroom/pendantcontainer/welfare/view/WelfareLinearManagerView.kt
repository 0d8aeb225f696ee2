/*
 * Holds welfare pendant requests in a priority queue and releases at most one per tick, answering
 * each released request through its callback. The add methods and onComponentVisible check their
 * input, refuse bad input with callback(false) at once, and otherwise enqueue a ConditionItem
 * whose type, readiness and receive time set its rank. startTimer drives processQueue every 200 ms
 * on the main thread. processQueue polls the head, stamps safeTime to hold off the next release,
 * then calls the item's callback with true. clearQueue, also run on detach, drops pending items
 * without answering them and stops the timer.
 */
package com.ixrovio.live.liveroom.pendantcontainer.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.im.msg.CRoomRedPacketMessage
import com.ixrovio.baselive.im.msg.GatePassInfo
import com.ixrovio.baselive.im.msg.RedPacketRainPluginMessage
import com.ixrovio.baselive.im.msg.ShellTreasureBean
import com.ixrovio.doric.callback.IWelfareDoricCallback
import com.ixrovio.doric.event.DoricComponentVisibleEvent
import com.ixrovio.live.utils.ServerTimeUtils
import com.mivomex.common.SimpleSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Comparator
import java.util.PriorityQueue
import java.util.concurrent.TimeUnit

// Queues welfare pendants and lets them through one at a time
class WelfareLinearManagerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IWelfareDoricCallback {
    /**
     * Set only while processQueue runs, so a call made from inside a released callback returns
     * without polling.
     */
    private var processing: Boolean = false
    private var timerDisposable: Disposable? = null
    /**
     * The head is the item ConditionItem.compare ranks first; the field values of the comparator
     * instance itself play no part.
     */
    private var queue: PriorityQueue<ConditionItem> = PriorityQueue(11, ConditionItem())
    /**
     * Wall-clock milliseconds before which processQueue releases nothing; 0 means no wait.
     */
    private var safeTime: Long = 0

    /**
     * Sets the gap after a release: releasing at 10_000 a type 3 item without join animation gives
     * safeTime 10_400, any other item gives 13_300.
     */
    private fun setSafeTime(item: ConditionItem) {
        AppMethodBeat.i(102625)
        val delay = if (item.itemType == 3 && !item.hasJoinAnim) {
            // a Doric pendant without a join animation only needs a short gap
            400
        } else {
            3300
        }
        safeTime = System.currentTimeMillis() + delay
        AppMethodBeat.o(102625)
    }

    /**
     * Reads canReceive and countdown from the event's JSObject ext, treating a wrongly typed value
     * as false or 0. Countdown counts seconds: 5 at now 20_000 gives receiveTime 25_000. A
     * non-JSObject ext is refused at once and nothing is queued.
     */
    override fun onComponentVisible(
        event: DoricComponentVisibleEvent,
        hasJoinAnim: Boolean,
        callback: Function1<Boolean, Unit>?
    ) {
        AppMethodBeat.i(102621)
        val ext = event.ext
        if (ext is JSObject) {
            val canReceive = if (ext.getProperty("canReceive").isBoolean)
                ext.getProperty("canReceive")?.asBoolean()?.value() ?: false
            else
                false
            val countdown = if (ext.getProperty("countdown").isNumber)
                ext.getProperty("countdown")?.asNumber()?.toLong() ?: 0L
            else
                0L
            if (canReceive) {
                queue.offer(
                    ConditionItem(
                        3,
                        true,
                        0,
                        hasJoinAnim,
                        callback
                    )
                )
            } else {
                queue.offer(
                    ConditionItem(
                        3,
                        false,
                        System.currentTimeMillis() + countdown * 1_000,
                        hasJoinAnim,
                        callback
                    )
                )
            }
        } else {
            callback?.invoke(false)
        }
        AppMethodBeat.o(102621)
    }


    fun processQueue() {
        AppMethodBeat.i(102624)
        if (processing) {
            AppMethodBeat.o(102624)
            return
        }
        // Uses device time, the same clock setSafeTime stamps with.
        val now = System.currentTimeMillis()
        if (safeTime > now) {
            AppMethodBeat.o(102624)
            return
        }
        processing = true
        if (!queue.isEmpty()) {
            // The head is released whether or not it is receivable or its receiveTime has passed;
            // those fields only decide the order.
            val item = queue.poll()
            if (item != null) {
                setSafeTime(item)
                // safeTime is stamped before the callback runs, so a callback that calls
                // processQueue cannot release a second item within the same gap.
                item.callback?.invoke(true)
            }
        }
        processing = false
        AppMethodBeat.o(102624)
    }

    /**
     * Pending callbacks are dropped unanswered. Because the timer is disposed, startTimer must run
     * again before anything queued later is released; safeTime 0 lets that first release happen at
     * once.
     */
    fun clearQueue() {
        AppMethodBeat.i(102623)
        queue.clear()
        timerDisposable?.dispose()
        safeTime = 0
        AppMethodBeat.o(102623)
    }

    fun addGatePassInfo(info: GatePassInfo?, callback: Function1<Boolean, Unit>?) {
        AppMethodBeat.i(102620)
        if (info == null) {
            callback?.invoke(false)
            AppMethodBeat.o(102620)
            return
        }
        // Refuses a negative totalReceivable or a level below 1; otherwise queues a ready type 1
        // item.
        if (info.totalReceivable < 0 || info.level < 1) {
            callback?.invoke(false)
            AppMethodBeat.o(102620)
            return
        }
        queue.offer(ConditionItem(1, true, 0, true, callback))
        AppMethodBeat.o(102620)
    }

    fun addRedPacketInfo(packetInfo: CRoomRedPacketMessage.RedPacketInfo?, callback: Function1<Boolean, Unit>?) {
        AppMethodBeat.i(102618)
        if (packetInfo == null) {
            callback?.invoke(false)
            AppMethodBeat.o(102618)
            return
        }
        // Countdown is in server-clock milliseconds; at or below zero the packet is ready now,
        // otherwise it waits with receiveTime kept as canReceiveTime.
        val countdown = packetInfo.canReceiveTime - ServerTimeUtils.currentServerTime
        if (countdown <= 0) {
            queue.offer(
                ConditionItem(
                    4,
                    true,
                    0,
                    true,
                    callback
                )
            )
        } else {
            queue.offer(
                ConditionItem(
                    4,
                    false,
                    packetInfo.canReceiveTime,
                    true,
                    callback
                )
            )
        }
        AppMethodBeat.o(102618)
    }

    fun addRedPacketRain(model: RedPacketRainPluginMessage?, callback: Function1<Boolean, Unit>?) {
        AppMethodBeat.i(102617)
        if (model == null) {
            callback?.invoke(false)
            AppMethodBeat.o(102617)
            return
        }
        // Only pendantStatus 1 is queued, as a ready type 6 item.
        if (model.pendantStatus != 1) {
            callback?.invoke(false)
            AppMethodBeat.o(102617)
            return
        }
        queue.offer(
            ConditionItem(
                6,
                true,
                0,
                true,
                callback
            )
        )
        AppMethodBeat.o(102617)
    }

    fun addShellTreasure(shellTreasureBean: ShellTreasureBean?, callback: Function1<Boolean, Unit>?) {
        AppMethodBeat.i(102619)
        if (shellTreasureBean == null || !shellTreasureBean.showPendant.booleanOrFalse()) {
            callback?.invoke(false)
            AppMethodBeat.o(102619)
            return
        }
        // Queued as not ready with receiveTime 0, so among not-ready items it falls in the
        // earliest second bucket.
        queue.offer(
            ConditionItem(
                2,
                false,
                0,
                true,
                callback
            )
        )
        AppMethodBeat.o(102619)
    }

    fun startTimer() {
        AppMethodBeat.i(102622)
        // Disposing any earlier timer first keeps a single poller running.
        timerDisposable?.dispose()
        // The first tick comes after 1_000 ms, then one every 200 ms, delivered on the main thread
        // where the queue is touched.
        timerDisposable = Flowable.interval(1_000, 200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleSubscriber<Long?>() {
                override fun onResult(success: Boolean, t: Long?) {
                    AppMethodBeat.i(102615)
                    processQueue()
                    AppMethodBeat.o(102615)
                }
            })
        AppMethodBeat.o(102622)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(102626)
        super.onDetachedFromWindow()
        // Clearing on detach also stops the timer, so it no longer ticks once the view leaves the
        // window.
        clearQueue()
        AppMethodBeat.o(102626)
    }

    /**
     * One queued request; the class also serves as the queue's comparator. canReceive marks an
     * item ready now, receiveTime is a millisecond time used when not ready, itemType breaks ties,
     * hasJoinAnim feeds setSafeTime, and callback receives true on release.
     */
    class ConditionItem(
        var itemType: Int = 0,
        var canReceive: Boolean = false,
        var receiveTime: Long = 0,
        var hasJoinAnim: Boolean = true,
        var callback: Function1<Boolean, Unit>? = null,
    ) : Comparator<ConditionItem> {
        // receivable items first, then earlier receive second; ties go to the higher item type
        override fun compare(o1: ConditionItem?, o2: ConditionItem?): Int {
            AppMethodBeat.i(102613)
            // A null side is ranked first.
            if (o1 == null || o2 == null) {
                AppMethodBeat.o(102613)
                return -1
            }
            if (o1.canReceive && o2.canReceive) {
                // Higher type first: o1 type 6 against o2 type 1 gives 1 - 6 = -5, so o1 comes
                // first.
                val result = o2.itemType - o1.itemType
                AppMethodBeat.o(102613)
                return result
            } else if (o2.canReceive) {
                AppMethodBeat.o(102613)
                return 1
            } else if (o1.canReceive) {
                AppMethodBeat.o(102613)
                return -1
            } else {
                // Times in the same whole second tie: 12_300 and 12_900 both give 12, so type
                // decides; 12_900 and 13_100 differ, and the earlier one wins.
                if (o1.receiveTime / 1_000 == o2.receiveTime / 1_000) {
                    val result = o2.itemType - o1.itemType
                    AppMethodBeat.o(102613)
                    return result
                } else {
                    if (o1.receiveTime < o2.receiveTime) {
                        AppMethodBeat.o(102613)
                        return -1
                    } else {
                        AppMethodBeat.o(102613)
                        return 1
                    }
                }
            }
        }
    }

    companion object
}

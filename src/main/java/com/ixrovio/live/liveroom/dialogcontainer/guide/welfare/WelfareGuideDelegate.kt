/*
 * Shows a welfare level-up message as a guide card and closes it after ten seconds or when the
 * user joins or dismisses it. Binding fills the view, logs a page view, installs the join callback
 * and starts a one-second countdown. Each countdown tick stores the seconds left, and a join click
 * reports that value to tracking. Closing, detaching and rebinding all cancel the countdown first,
 * so one delegate runs at most one timer.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide.welfare

import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.im.msg.WelfareLevelUpMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.dialogcontainer.guide.BGuideCallback
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.svmi.SVMIDelegate
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.YppTrackerCustom
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class WelfareGuideDelegate constructor(var callback: BGuideCallback?) : SVMIDelegate<Any?>() {
    /**
     * Subscription for the running countdown, or null when no timer is active.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * Seconds left, taken from the last tick the countdown emitted.
     */
    private var countdown: Int = 0

    override fun getLayoutId(): Int = R.layout.live_welfare_guide_view
    override fun onBindViewHolder(holder: BaseViewHolder, item: Any?) {
        // The cast is unconditional, so a null item or an item of another type throws here.
        bindView(holder, item as WelfareLevelUpMessage)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        cancelCountdown()
    }

    fun cancelCountdown() {
        countdownDisposable?.dispose()
        countdownDisposable = null
    }

    fun close(holder: BaseViewHolder) {
        // The timer is cancelled before the owner is told, so a later tick cannot close the card a
        // second time.
        cancelCountdown()
        callback?.onGuideClose(holder.itemViewType)
    }

    // Turns the elapsed tick count into the remaining seconds.
    private class Countdown(private val total: Long) : Function<Long, Long> {
        /**
         * The first tick 0 gives 10 seconds left, and the last tick 10 gives 0.
         */
        override fun apply(t: Long): Long = total - t
    }

    fun bindView(holder: BaseViewHolder, item: WelfareLevelUpMessage) {
        val itemView = holder.itemView
        if (itemView !is WelfareGuideView) return

        itemView.bindData(item)
        YppTrackerCustom.trackCustomPageWithParams(
            "PageId-48BDED64",
            mutableMapOf("level" to item.level.toString())
        )
        itemView.setOnJoinCallback {
            if (it) {
                LivePreference.getInstance().markWelfareGuideJoined()
            }
            YppTracker.trackClickWithArgs(
                "ElementId-B29HCD8B",
                "PageId-48BDED64",
                "behavior",
                if (it) countdown.toString() else "0"
            )
            close(holder)
        }

        // Rebinding a recycled holder would otherwise leave the old timer running and closing the
        // wrong card.
        cancelCountdown()
        // Emits 0 through 10 at one-second steps, starting at once, which maps to 10 down to 0 and
        // closes the card on the eleventh emission.
        countdownDisposable = Flowable.intervalRange(0, 11, 0, 1, TimeUnit.SECONDS)
            .map(Countdown(10))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(success: Boolean, t: Long?) {
                    countdown = t.longOrZero.toInt()
                    if (t.longOrZero <= 0) close(holder)
                }
            })
        // Gives the owner the card height, 127dp converted to pixels.
        callback?.onGuideBind(LuxScreenUtil.dp2px(127f))
    }
}

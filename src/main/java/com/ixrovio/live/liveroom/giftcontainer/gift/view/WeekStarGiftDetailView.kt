/*
 * Shows one week-star gift entry with its icon, a description text and a countdown to its expiry
 * time, and opens the gift's link when tapped. bind stores the gift and its id for the click
 * listener, fills the views and starts the countdown. refreshGiftRank adds to the rank count on
 * the passed gift, requests a new description and writes the reply back into that gift and into
 * tvDesc. The countdown timer lives in a CompositeDisposable, which is cleared by each new
 * countdown, by reset and on detach. Each method wraps its work in AppMethodBeat i/o calls with
 * matching numbers, and most return early when PatchDispatcher reports isSupported.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.WeekStarDescBean
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.WeekStarGiftInfo
import com.ixrovio.live.utils.TimeConvertUtil
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.RxSchedulers
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.isVisible

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.live_week_star_gift_detail_layout.view.*

/**
 * 周星礼物区展示item
 */
class WeekStarGiftDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Set by bind and read by the click listener only when tapped, so a tap before bind or after
    // reset navigates with a null link.
    private var giftInfo: WeekStarGiftInfo? = null
    // Holds only the countdown subscription. It is cleared rather than disposed, so the same
    // container can take a new timer after a rebind or reset.
    private val disposables = CompositeDisposable()
    // Sent with both trace reports. It is empty until bind and again after reset.
    private var giftId: String = ""

    // The layout must be inflated before tvGoJump is styled, because that reference looks up an
    // inflated child.
    init {
        AppMethodBeat.i(100547);
        View.inflate(context, R.layout.live_week_star_gift_detail_layout, this)
        bindClick()
        tvGoJump.easyBackgroundRadius(13f, R.color.live_0AFFFFFF)
        AppMethodBeat.o(100547)
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6641, 6).isSupported) return
        AppMethodBeat.i(100546);
        super.onDetachedFromWindow()
        // Because of this reset, a view removed from the window stops its countdown and drops its
        // bound gift.
        reset()
        AppMethodBeat.o(100546)
    }

    // countdownTime is an absolute time in epoch seconds, since it is compared with
    // currentTimeMillis divided by 1000.
    fun startCountDown(countdownTime: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(countdownTime), this, false, 6641, 1).isSupported) return
        AppMethodBeat.i(100540);
        // Stops any timer from an earlier bind, so two timers never write to tvCountDown at once.
        disposables.clear()
        val countDownInSecond = (countdownTime - System.currentTimeMillis() / 1000).toLong()
        // Truncates to whole minutes: 650 s gives 10.
        val countDownInMinute = countDownInSecond / 60
        tvCountDown.text = TimeConvertUtil.formatRemainingTime(countDownInSecond)

        // At 120 s or less, including an expiry already past or a zero time, which gives a
        // negative value, only the initial text is set and no timer runs.
        if (countDownInSecond > 120) {
            // Emits 1 through countDownInMinute, the first value after one minute and then one per
            // minute. With 600 s left it emits 1 to 10, and the text goes 540, 480 and so on down
            // to 0 seconds.
            Flowable.intervalRange(1, countDownInMinute, 1, 1, TimeUnit.MINUTES)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribeWith(object : SimpleSubscriber<Long>() {
                        override fun onResult(success: Boolean, result: Long?) {
                            AppMethodBeat.i(100535);
                            updateCountDown(success, result)
                            AppMethodBeat.o(100535)
                        }

                        fun updateCountDown(success: Boolean, t: Long?) {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(success, t), this, false, 6638, 0).isSupported) return
                            AppMethodBeat.i(100534);
                            // Only successful ticks with a non-null value change the text.
                            if (success && t != null) {
                                var surplusSeconds = (countDownInMinute - t) * 60
                                tvCountDown.text = TimeConvertUtil.formatRemainingTime(surplusSeconds)
                            }
                            AppMethodBeat.o(100534)
                        }
                    }).addTo(disposables)
        }
        AppMethodBeat.o(100540)
    }

    // Registers one listener for the whole view. The listener reads giftInfo and giftId at tap
    // time, so a later bind changes the target without registering again.
    fun bindClick() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6641, 0).isSupported) return
        AppMethodBeat.i(100539);
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 6639, 0).isSupported) return
                AppMethodBeat.i(100536);
                RouterUtils.navigate(giftInfo?.linkUrl)
                LiveTraceUtil.reportGiftType(giftId, "4")
                AppMethodBeat.o(100536)
            }
        })
        AppMethodBeat.o(100539)
    }

    // 累加礼物数后请求最新数据并刷新描述文字
    fun refreshGiftRank(info: WeekStarGiftInfo, addCount: Int = 0) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(info, addCount), this, false, 6641, 3).isSupported) return
        AppMethodBeat.i(100542);
        // Only a gift with depictVersion 1 and a non-null opId is refreshed. Any other gift
        // returns with no request and no change to its count.
        val depictVersion = info.depictVersion.intOrZero()
        val pixelId = info.opId

        if (depictVersion == 1 && pixelId != null) {
            val requestPixelId = pixelId.toInt()
            // The addition happens before the request, so the request carries the running total: 5
            // stored plus 3 added sends 8, and info keeps 8.
            info.giftRankCount = info?.giftRankCount.intOrZero() + addCount.intOrZero()
            // This request is not added to disposables. handleDesc guards the UI with its own
            // activity and attachment checks instead.
            LiveApiNew.fetchWeekStarRank(requestPixelId, info?.giftRankCount.intOrZero()).subscribe(
                    object : XxqResultSubscriber<WeekStarDescBean>() {
                        override fun onSuccesses(t: WeekStarDescBean?) {
                            AppMethodBeat.i(100538);
                            handleDesc(t)
                            AppMethodBeat.o(100538)
                        }

                        fun handleDesc(model: WeekStarDescBean?) {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 6640, 0).isSupported) return
                            AppMethodBeat.i(100537);
                            super.onSuccesses(model)
                            model?.let {
                                // When the activity is destroyed, both the count update and the
                                // text change are skipped.
                                if (ActivityUtils.isActivityDestroyed(context)) {
                                    AppMethodBeat.o(100537);
                                    return
                                }
                                // A reply is applied only for the same opId and with a count at
                                // least the local one. A reply for an older request, such as 6
                                // while 8 is stored, is ignored.
                                if (it.opId == info.opId && it.giftRankCount.intOrZero() >= info.giftRankCount.intOrZero()) {
                                    // The server count replaces the local count only when the
                                    // reply has one.
                                    it.giftRankCount?.toInt()?.let { count ->
                                        info.giftRankCount = count
                                    }
                                    // An empty title leaves both info.linkTitle and the shown text
                                    // as they were.
                                    if (!TextUtils.isEmpty(it.linkTitle)) {
                                        info.linkTitle = it.linkTitle.stringOrEmpty()
                                        // info takes the new title even while hidden, but the text
                                        // view changes only while the view is attached and
                                        // visible.
                                        if (isAttachedToWindow && this@WeekStarGiftDetailView.isVisible()) {
                                            tvDesc?.let { textView ->
                                                textView.text = it.linkTitle.stringOrEmpty()
                                            }
                                        }
                                    }
                                }
                            }
                            AppMethodBeat.o(100537)
                        }

                    })
        }
        AppMethodBeat.o(100542)
    }

    // Clears the bound gift, the id and the timer. onDetachedFromWindow calls it, and callers can
    // too.
    fun reset() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6641, 5).isSupported) return
        AppMethodBeat.i(100545);
        giftInfo = null
        giftId = ""
        disposables.clear()
        AppMethodBeat.o(100545)
    }

    // The anchor trace uses the incoming giftId before it is stored. The view is then shown and
    // its icon, description and countdown are filled.
    fun bind(info: WeekStarGiftInfo, giftId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(info, giftId), this, false, 6641, 2).isSupported) return
        AppMethodBeat.i(100541);
        LiveTraceUtil.reportGiftAnchor(giftId, "3")
        giftInfo = info
        this.giftId = giftId
        visibleOrGone(true)
        // 礼物icon
        ivGiftIcon.loadString(info.giftIcon)
        // 描述文字
        tvDesc.text = info.linkTitle

        // startCountDown replaces any timer left from the previously bound gift.
        startCountDown(info.expireTime.longOrZero())
        AppMethodBeat.o(100541)
    }

}

/*
 * Shows a gift's sponsor panel. bindGift stores the gift and its id, fills in the icon and link
 * title, and restarts a minute-by-minute expiry countdown whose timer is kept in a shared
 * CompositeDisposable. updateGiftRank separately fetches week-star text from the server. When the
 * response still matches the gift and is not behind the known rank, it writes that text back into
 * the sponsor data and onto the label. A click routes to the stored link and reports the gift id.
 * Detaching from the window runs clearState, which drops the stored gift and cancels the timer, so
 * bindGift has to run again before the panel is live.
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
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDepict
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.WeekStarDescBean
import com.ixrovio.live.utils.TimeConvertUtil
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.RxSchedulers
import com.velvatra.lux.utils.isShow

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.live_named_gift_detail_layout.view.*

class NamedGiftDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    // Link target for clicks; it is null until bindGift runs and becomes null again after
    // clearState.
    private var giftDepict: GiftDepict? = null
    // Holds only the countdown subscription. It is cleared rather than disposed, so later bindGift
    // calls can still add a new timer to it.
    private val disposables: CompositeDisposable = CompositeDisposable()
    private var giftId = ""

    init {
        AppMethodBeat.i(100493);
        View.inflate(context, R.layout.live_named_gift_detail_layout, this)
        bindClickListener()
        tvGoJump.easyBackgroundRadius(13f, R.color.live_0AFFFFFF)
        AppMethodBeat.o(100493);
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(100492);
        super.onDetachedFromWindow()
        clearState()
        AppMethodBeat.o(100492);
    }

    // countdownTime is an absolute expiry in epoch seconds, compared with the current time in
    // seconds. With 330 seconds left, countdown is 5 minutes and the label first shows 330. Ticks
    // t=1..5 then show 240, 180, 120, 60 and 0, so the sub-minute remainder is dropped after the
    // first tick.
    fun startCountDown(countdownTime: Long) {
        AppMethodBeat.i(100486);
        val currentTime = System.currentTimeMillis() / 1000
        val time = countdownTime - currentTime
        val countdown = time / 60

        tvCountDown.text = TimeConvertUtil.formatRemainingTime(time)

        // With 120 seconds or less left, the label is set once and no timer runs.
        if (time > 120) {
            // Tick once a minute and refresh the remaining time
            val d = Flowable.intervalRange(1, countdown, 1, 1, TimeUnit.MINUTES)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribeWith(object : SimpleSubscriber<Long?>() {
                        override fun onResult(success: Boolean, t: Long?) {
                            AppMethodBeat.i(100480);
                            if (success && t != null) {
                                // t counts the emitted ticks from 1 up to countdown, so this is
                                // the whole minutes left times 60.
                                val countDown = (countdown - t) * 60
                                tvCountDown.text = TimeConvertUtil.formatRemainingTime(countDown)
                            }
                            AppMethodBeat.o(100480);
                        }
                    })
            d.addTo(disposables)
        }
        AppMethodBeat.o(100486);
    }

    fun bindClickListener() {
        AppMethodBeat.i(100485);
        setOnClickListener {
            AppMethodBeat.i(100482);
            RouterUtils.navigate(giftDepict?.linkUrl)
            LiveTraceUtil.reportGiftType(giftId, "4")
            AppMethodBeat.o(100482);
        }
        AppMethodBeat.o(100485);
    }

    fun updateGiftRank(info: GiftDetailInfo?, giftCount: Int = 0) {
        AppMethodBeat.i(100488);
        // Returns without making a request when there is no sponsor.
        val giftSponser = info?.giftSponsor ?: return
        giftSponser.giftRankCount = giftSponser.giftRankCount.intOrZero()
        LiveApiNew.fetchWeekStarDesc(giftSponser.opId, info.giftId, info.giftType, info.giftSponsor?.type, giftSponser.giftRankCount.intOrZero(), LiveRepository.getInstanceLazy().liveRoomId).subscribe(object : XxqResultSubscriber<WeekStarDescBean>() {
            override fun onSuccesses(t: WeekStarDescBean?) {
                AppMethodBeat.i(100483);
                super.onSuccesses(t)
                if (t == null) {
                    AppMethodBeat.o(100483)
                    return
                }
                // Skips a response that arrives after the hosting activity is gone.
                if (ActivityUtils.isActivityDestroyed(context)) {
                    AppMethodBeat.o(100483)
                    return
                }
                // Applies the response only if it has the same gift id and type and its rank count
                // is not lower than the one already held, so an older response cannot roll the
                // count back.
                if (t.giftId != null && t.giftId == info.giftId
                        && t.giftType != null && t.giftType == info.giftType && t.giftRankCount.intOrZero() >= giftSponser.giftRankCount.intOrZero()) {
                    t.giftRankCount?.let { giftSponser.giftRankCount = it.toInt() }
                    if (!TextUtils.isEmpty(t.linkTitle)) {
                        giftSponser.linkTitle = t.linkTitle.stringOrEmpty()
                        // The sponsor data is updated even while the view is hidden, but the label
                        // only changes when the view is attached and shown.
                        if (isAttachedToWindow && isShow(this@NamedGiftDetailView)) {
                            tvDesc?.text = t.linkTitle.stringOrEmpty()
                        }
                    }
                }
                AppMethodBeat.o(100483);
            }
        })
        AppMethodBeat.o(100488);
    }

    fun clearState() {
        AppMethodBeat.i(100491);
        giftDepict = null
        giftId = ""
        disposables.clear()
        AppMethodBeat.o(100491);
    }

    fun bindGift(info: GiftDepict, giftId: String) {
        AppMethodBeat.i(100487);
        LiveTraceUtil.reportGiftAnchor(giftId, "3")
        this.giftDepict = info
        this.giftId = giftId
        visibleOrGone(true)
        ivGiftIcon.loadString(info.giftIcon)
        tvDesc.text = info.linkTitle
        // Cancels any earlier countdown before starting the new one, so only one timer updates the
        // label.
        disposables.clear()
        startCountDown(info.expireTime.longOrZero())
        AppMethodBeat.o(100487);
    }
}

/*
 * Drives the send-gift bar of a live room's gift panel. It inflates one layout, turns clicks on
 * its send, count and nobility views into three listener callbacks, and switches which of those
 * views are shown. Each click stream is an RxBinding subscription that is throttled and kept in
 * one CompositeDisposable. The subscriptions are created in init, cleared on detach and rebuilt on
 * the next attach. The visibility setters overlap, so the most recent call decides what shows, and
 * every control starts disabled until setViewEnable(true) is called.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.ixrovio.baselive.extension.addTo
import com.velvatra.lux.utils.setVisibleOrGone
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

class RewardGiftView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Receives every forwarded click; while it is null, clicks still pass the throttle but are
     * simply dropped.
     */
    private var clickListener: OnGiftClickListener? = null

    /**
     * Holds all five click subscriptions; its size is the signal onAttachedToWindow uses to decide
     * whether they must be built again.
     */
    private val disposables = CompositeDisposable()

    init {
        AppMethodBeat.i(6331)
        LayoutInflater.from(context).inflate(R.layout.live_gift_send_view, this)
        // The reward text and the send text both end up calling onGiftSend.
        findViewById<TextView>(R.id.tvRewardGift).run { bindSendClicks(this) }
        findViewById<TextView>(R.id.tvGiftSend).run { bindSendClicks(this) }
        bindOpenNobleClick()
        // The count text and its status icon both end up calling onCustomNumberClick.
        findViewById<TextView>(R.id.tvGiftCount).run { bindCountClicks(this) }
        findViewById<ImageView>(R.id.ivLiveCountStatus).run { bindCountClicks(this) }
        // Starting disabled means no callback fires until a caller enables the bar.
        setViewEnable(false)
        AppMethodBeat.o(6331)
    }

    fun setGiftCount(giftCount: Int) {
        AppMethodBeat.i(6326)
        // Writes the number as given, with no range check, so zero or negative counts are
        // displayed unchanged.
        findViewById<TextView>(R.id.tvGiftCount).text = giftCount.toString()
        AppMethodBeat.o(6326)
    }

    fun setOpenNobleVisible(isVisible: Boolean) {
        AppMethodBeat.i(6327)
        // Showing the nobility button also hides the reward text and the count row, but hiding it
        // restores neither, so a following showRewardButton call decides what takes its place.
        if (isVisible) {
            AppMethodBeat.i(6322)
            /**
             * 显示爵位
             */
            findViewById<QMUIRoundButton>(R.id.btnOpenNobility).setVisibleOrGone(true)
            findViewById<TextView>(R.id.tvRewardGift).setVisibleOrGone(false)
            findViewById<LinearLayoutCompat>(R.id.llGiftCount).setVisibleOrGone(false)
            AppMethodBeat.o(6322)
        } else {
            AppMethodBeat.i(6324)
            findViewById<QMUIRoundButton>(R.id.btnOpenNobility).setVisibleOrGone(false)
            AppMethodBeat.o(6324)
        }
        AppMethodBeat.o(6327)
    }

    fun setNobilityDesc(nobilityDesc: String) {
        AppMethodBeat.i(6328)
        // The description is inserted into the live_become_nobility string resource to build the
        // button label.
        findViewById<QMUIRoundButton>(R.id.btnOpenNobility)
            .text = ResourceUtil.getString(R.string.live_become_nobility, nobilityDesc)
        AppMethodBeat.o(6328)
    }

    fun showRewardButton(isVisible: Boolean) {
        AppMethodBeat.i(6327)
        // Shows exactly one of the reward text and the count row and hides the other.
        if (isVisible) {
            AppMethodBeat.i(6318)
            findViewById<TextView>(R.id.tvRewardGift).setVisibleOrGone(true)
            findViewById<LinearLayoutCompat>(R.id.llGiftCount).setVisibleOrGone(false)
            // Only the true branch hides the nobility button; the false branch leaves that button
            // as it was.
            setOpenNobleVisible(false)
            AppMethodBeat.o(6318)
        } else {
            AppMethodBeat.i(6320)
            findViewById<LinearLayoutCompat>(R.id.llGiftCount).setVisibleOrGone(true)
            findViewById<TextView>(R.id.tvRewardGift).setVisibleOrGone(false)
            AppMethodBeat.o(6320)
        }
        AppMethodBeat.o(6327)
    }

    /**
     * 指定view是否可以被点击
     */
    fun setViewClickable(enable: Boolean) {
        AppMethodBeat.i(6327)
        // Covers three views only; tvGiftSend, the count row and the nobility button keep their
        // current clickable state.
        findViewById<TextView>(R.id.tvGiftCount).isClickable = enable
        findViewById<ImageView>(R.id.ivLiveCountStatus).isClickable = enable
        findViewById<TextView>(R.id.tvRewardGift).isClickable = enable
        AppMethodBeat.o(6327)
    }

    fun setViewEnable(enable: Boolean) {
        AppMethodBeat.i(6327)
        // Unlike setViewClickable, this also covers the count row and tvGiftSend; a disabled
        // Android view does not perform clicks, so no callback fires from it.
        findViewById<TextView>(R.id.tvGiftCount).isEnabled = enable
        findViewById<ImageView>(R.id.ivLiveCountStatus).isEnabled = enable
        findViewById<TextView>(R.id.tvRewardGift).isEnabled = enable
        findViewById<LinearLayoutCompat>(R.id.llGiftCount).isEnabled = enable
        findViewById<TextView>(R.id.tvGiftSend).isEnabled = enable
        AppMethodBeat.o(6327)
    }

    fun setOnGiftClickListener(giftClickListener: OnGiftClickListener?) {
        this.clickListener = giftClickListener
    }

    private fun bindOpenNobleClick() {
        AppMethodBeat.i(6329)
        // throttleFirst lets the first click through and drops further clicks for one second on
        // the main thread; clicks at 0 ms, 400 ms and 1200 ms deliver only those at 0 and 1200 ms.
        RxView.clicks(findViewById<QMUIRoundButton>(R.id.btnOpenNobility))
            .throttleFirst(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                AppMethodBeat.i(6316)
                clickListener?.onOpenNobleClick()
                AppMethodBeat.o(6316)
            }.addTo(disposables)
        AppMethodBeat.o(6329)
    }

    private fun bindCountClicks(view: View) {
        AppMethodBeat.i(6330)
        RxView.clicks(view)
            .throttleFirst(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy {
                AppMethodBeat.i(6314)
                // Clicks that arrive while the view is detached are consumed without calling the
                // listener.
                if (!isAttachedToWindow) {
                    AppMethodBeat.o(6314)
                    return@subscribeBy
                } else {
                    clickListener?.onCustomNumberClick()
                    AppMethodBeat.o(6314)
                }
            }.addTo(disposables)
        AppMethodBeat.o(6330)
    }

    private fun bindSendClicks(view: View) {
        AppMethodBeat.i(6330)
        RxView.clicks(view)
            .throttleFirst(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                AppMethodBeat.i(6317)
                if (!isAttachedToWindow) {
                    AppMethodBeat.o(6317)
                    return@subscribe
                } else {
                    clickListener?.onGiftSend()
                    AppMethodBeat.o(6317)
                }
            }.addTo(disposables)
        AppMethodBeat.o(6330)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The size is 0 only after onDetachedFromWindow has cleared the set, so the first attach
        // after init keeps the subscriptions made in init instead of binding each view a second
        // time.
        if (disposables.size() == 0) {
            bindSendClicks(findViewById<TextView>(R.id.tvRewardGift))
            bindSendClicks(findViewById<TextView>(R.id.tvGiftSend))
            bindOpenNobleClick()
            bindCountClicks(findViewById<TextView>(R.id.tvGiftCount))
            bindCountClicks(findViewById<ImageView>(R.id.ivLiveCountStatus))
        }
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(6329)
        // The subscriptions are created in init and bound again in onAttachedToWindow if the view
        // is attached later.
        super.onDetachedFromWindow()
        // clear disposes every subscription and empties the set, which is what lets the next
        // attach rebind the views.
        disposables.clear()
        AppMethodBeat.o(6329)
    }

    /**
     * Callbacks raised by the bar; each source view can trigger its callback at most once per
     * second.
     */
    interface OnGiftClickListener {

        fun onGiftSend()

        fun onCustomNumberClick()

        fun onOpenNobleClick()

    }

}

package com.ixrovio.live.liveroom.bottomcontainer.bubble.delegate

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.core.view.doOnAttach
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.bottomcontainer.bubble.BubbleHostInfo
import com.ixrovio.live.liveroom.bottomcontainer.bubble.BubbleItemListener
import com.ixrovio.live.liveroom.bottomcontainer.bubble.BubbleType
import com.ixrovio.live.liveroom.dialogcontainer.fans.discount.FansDiscountCounter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.BaseGiftConfig
import com.mivomex.common.svmi.SVMIDelegate
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.dpToPx

class FansDiscountBubbleDelegate(
    private var hostInfo: BubbleHostInfo,
    private var itemListener: BubbleItemListener?
) : SVMIDelegate<Any>() {

    /**
     * Null until a holder is bound; countdown ticks before then change nothing.
     */
    private var countDownView: TextView? = null

    // Updates the remaining time and closes the bubble when the discount ends
    private val fansCountDownListener = object : Function2<String, Boolean, Unit> {
        @SuppressLint("SetTextI18n")
        override fun invoke(timeStr: String, isEnd: Boolean) {
            if (!isEnd) {
                countDownView?.text = "距结束$timeStr"
            } else {
                // Ending the discount closes the bubble through the listener, not here.
                itemListener?.onBubbleClose(BubbleType.FANS_DISCOUNT.type)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.live_bottom_bubble_fans_discount
    }

    override fun onCreateViewHolder(holder: BaseViewHolder) {
        super.onCreateViewHolder(holder)
        val c = holder.itemView
        c.visibility = View.INVISIBLE
        c.post(object : Runnable {
            override fun run() {
            // The view may have been detached before this runnable ran; run again once it is reattached.
            if (!c.isAttachedToWindow) {
                c.doOnAttach { it.post(this) }
                return
            }
            val width = c.width
            // Center the bubble over the anchor and place it just above it
            c.setPadding(
                hostInfo.getLeftMargin() + hostInfo.getWidth() / 2 - width / 2,
                0,
                0,
                hostInfo.getBottomMargin() + hostInfo.getHeight() + 4.dpToPx()
            )
            c.visibility = View.VISIBLE
            }
        })
        // Registered per created holder and again on each bind; onViewRecycled removes it, so the
        // listener stays active until recycling.
        FansDiscountCounter.addListener(fansCountDownListener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, o: Any) {
        // Throws ClassCastException if the data is not a BaseGiftConfig.
        val data = o as BaseGiftConfig
        bindCountDownView(holder, data)
        FansDiscountCounter.removeListener(fansCountDownListener)
        FansDiscountCounter.addListener(fansCountDownListener)
    }

    private fun bindCountDownView(holder: BaseViewHolder, data: BaseGiftConfig) {
        // Only the latest bound holder's view is kept, so only that one receives countdown text.
        countDownView = holder.getView<TextView>(R.id.fdCountDown)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        FansDiscountCounter.removeListener(fansCountDownListener)
    }
}

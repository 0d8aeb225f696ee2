/*
 * Shows a fixed drawable bubble above the host view, shifted past the host's right edge.
 * onCreateViewHolder hides the item and posts a runnable. After layout, that runnable computes
 * padding from hostInfo and the item's measured width, then shows the item; if the item is
 * detached by then, it waits for reattachment. onBindViewHolder casts the data to BaseGiftConfig,
 * and bindData sets the same image whatever the config holds.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bubble.delegate

import android.view.View
import android.widget.ImageView

import androidx.core.view.doOnAttach
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.bottomcontainer.bubble.BubbleHostInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.BaseGiftConfig
import com.mivomex.common.svmi.SVMIDelegate
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dpToPx

class ReturnUserGiftDelegate(
    private val hostInfo: BubbleHostInfo
) :
    SVMIDelegate<Any>() {

    init {
        AppMethodBeat.i(26570)
        AppMethodBeat.o(26570)
    }

    override fun getLayoutId(): Int {
        return R.layout.live_bottom_bubble_single_img
    }

    override fun onBindViewHolder(holder: BaseViewHolder, data: Any) {
        AppMethodBeat.i(26566)
        @Suppress("UNCHECKED_CAST")
        data as BaseGiftConfig
        bindData(holder, data)
        AppMethodBeat.o(26566)
    }

    override fun onCreateViewHolder(holder: BaseViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(holder), this, false, 3689, 0).isSupported) {
            return
        }
        AppMethodBeat.i(26562)
        super.onCreateViewHolder(holder)
        val itemView = holder.itemView
        // Hidden until positioned, but still laid out, so itemView.width is real when the runnable
        // reads it.
        itemView.visibility = View.INVISIBLE
        // Positions the bubble relative to the host view's right edge once measured
        itemView.post(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3688, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(26556)
                // The view may have been detached before this runnable ran; run again once it is reattached.
                if (!itemView.isAttachedToWindow) {
                    itemView.doOnAttach { it.post(this) }
                    AppMethodBeat.o(26556)
                    return
                }
                val contentWidth = itemView.width
                // Example at density 3: host left margin 100, host width 60 and item width 120
                // give a left padding of 100 + 60 - 120 + 99 = 139. The bottom padding sits 2dp
                // above the host's top.
                itemView.setPadding(
                    hostInfo.getLeftMargin() + hostInfo.getWidth() - contentWidth + dpToPx(33),
                    0,
                    0,
                    hostInfo.getBottomMargin() + hostInfo.getHeight() + dpToPx(2)
                )
                itemView.visibility = View.VISIBLE
                AppMethodBeat.o(26556)
            }
        })
        AppMethodBeat.o(26562)
    }

    fun bindData(holder: BaseViewHolder, data: BaseGiftConfig) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(holder, data), this, false, 3689, 1).isSupported) {
            return
        }
        AppMethodBeat.i(26565)
        holder.getView<ImageView>(R.id.ivGameBubble)?.apply {
            // Nothing from data is read here.
            setImageResource(R.drawable.live_return_user_gift_pop)
        }
        AppMethodBeat.o(26565)
    }
}

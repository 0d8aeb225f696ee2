/*
 * Shows a small badge with fixed text placed against the host view, and clears a named red dot
 * when the badge's holder is recycled. onCreateViewHolder hides the item and posts a runnable.
 * After layout, that runnable offsets the item by its own measured width and height from the
 * host's right edge and top, then shows it. onBindViewHolder ignores the data and styles the text
 * view in code: padding, text size, colours, a rounded background and a fixed size.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bubble.delegate

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.view.doOnAttach
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.bottomcontainer.bubble.BubbleHostInfo
import com.mivomex.common.svmi.SVMIDelegate
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lib.reddot.RedDotManager
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.lux.utils.dpToPxInt
import com.velvatra.lux.utils.getResColor

class NewGiftBubbleDelegate(
    private val hostInfo: BubbleHostInfo
) :
    SVMIDelegate<Any>() {

    init {
        AppMethodBeat.i(26553)
        AppMethodBeat.o(26553)
    }

    override fun getLayoutId(): Int {
        return R.layout.live_bottom_bubble_new_gift
    }

    override fun onBindViewHolder(holder: BaseViewHolder, data: Any) {
        // Unlike the other delegates here, binding does not cast the data, so any item type is
        // accepted.
        if (PatchDispatcher.dispatch(arrayOf<Any>(holder, data), this, false, 3687, 1).isSupported) {
            return
        }
        AppMethodBeat.i(26545)
        holder.getView<TextView>(R.id.tvTextBubble)?.apply {
            setPadding(dpToPxInt(4f), dpToPxInt(2f), dpToPxInt(4f), dpToPxInt(2f))
            // A plain float here is read as sp.
            textSize = 8f
            gravity = Gravity.CENTER
            paint.isFakeBoldText = true
            includeFontPadding = false
            setTextColor(getResColor(R.color.lux_c12))
            text = "\u65b0"
            background = LuxShapeBuilder()
                .solidColor(getResColor(R.color.lux_c42))
                .cornerRadius(255, dpToPxFloat(7f))
                .build()
            // The safe cast leaves the size unchanged when the parent's params are not
            // FrameLayout.LayoutParams. Reassigning the params is what makes the new 16dp by 14dp
            // size take effect.
            val params = layoutParams as? FrameLayout.LayoutParams
            params?.width = dpToPxInt(16f)
            params?.height = dpToPxInt(14f)
            if (params != null) {
                layoutParams = params
            }
        }
        AppMethodBeat.o(26545)
    }

    override fun onCreateViewHolder(holder: BaseViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(holder), this, false, 3687, 0).isSupported) {
            return
        }
        AppMethodBeat.i(26540)
        super.onCreateViewHolder(holder)
        val itemView = holder.itemView
        itemView.visibility = View.INVISIBLE
        // Aligns the bubble's bottom-right corner with the host view once measured
        itemView.post(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3686, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(26527)
                // The view may have been detached before this runnable ran; run again once it is reattached.
                if (!itemView.isAttachedToWindow) {
                    itemView.doOnAttach { it.post(this) }
                    AppMethodBeat.o(26527)
                    return
                }
                val contentWidth = itemView.width
                val contentHeight = itemView.height
                // Example: host left margin 100, host width 60, item 30 by 20, host bottom margin
                // 10 and host height 50 give a left padding of 130 and a bottom padding of 40.
                itemView.setPadding(
                    hostInfo.getLeftMargin() + hostInfo.getWidth() - contentWidth,
                    0,
                    0,
                    hostInfo.getBottomMargin() + hostInfo.getHeight() - contentHeight
                )
                itemView.visibility = View.VISIBLE
                AppMethodBeat.o(26527)
            }
        })
        AppMethodBeat.o(26540)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(holder), this, false, 3687, 2).isSupported) {
            return
        }
        AppMethodBeat.i(26549)
        super.onViewRecycled(holder)
        // Runs on every recycle of this delegate's holders, so removing the badge also hides the
        // red dot under this fixed key.
        RedDotManager.getInstance().hideRedDot("live_issue_gift_outer")
        AppMethodBeat.o(26549)
    }
}

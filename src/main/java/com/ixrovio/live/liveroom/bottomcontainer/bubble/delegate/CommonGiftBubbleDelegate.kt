/*
 * Renders a gift bubble placed over the anchor that BubbleHostInfo describes. onCreateViewHolder
 * hides the view and posts a runnable so the view's width is known. The runnable pads the view so
 * the bubble's center lines up with the anchor's center and its bottom sits 4dp above the anchor,
 * then shows it. onBindViewHolder fills in text and colors only for BaseGiftConfig data.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bubble.delegate

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.view.doOnAttach
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.bottomcontainer.bubble.BubbleHostInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.BaseGiftConfig
import com.mivomex.common.svmi.SVMIDelegate
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.dpToPx

open class CommonGiftBubbleDelegate(private var hostInfo: BubbleHostInfo) : SVMIDelegate<Any>() {
    override fun getLayoutId(): Int {
        return R.layout.live_bottom_bubble_common_gift
    }

    override fun onCreateViewHolder(holder: BaseViewHolder) {
        super.onCreateViewHolder(holder)
        val c = holder.itemView
        // The view stays invisible until padding is set, so it never appears at its unpadded
        // position.
        c.visibility = View.INVISIBLE
        c.post(object : Runnable {
            override fun run() {
            // The view may have been detached before this runnable ran; run again once it is reattached.
            if (!c.isAttachedToWindow) {
                c.doOnAttach { it.post(this) }
                return
            }
            // Example: screen 1080px at density 3 with the host defaults gives leftMargin 792 and
            // anchor width 114. A bubble width of 300 then gives left padding 792+57-150=699, and
            // bottom padding is 36+114+12=162.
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
    }

    override fun onBindViewHolder(holder: BaseViewHolder, data: Any) {
        // Other data types leave the views as the layout defines them.
        if (data is BaseGiftConfig) {
            val tvDesc = holder.getView<TextView>(R.id.tvBubbleDesc)
            tvDesc?.apply {
                val temp = data.depict
                // The fixed fallback text is used when depict is null or empty.
                text = if (temp.isNullOrEmpty()) "礼物即将过期" else temp
                // The same color resource is used for the text background and the tint image, so
                // both parts of the bubble match.
                val bg = createBackground(R.color.lux_c41)
                setBackground(bg)
            }

            val ivTint = holder.getView<ImageView>(R.id.ivBubbleTint)
            ivTint?.apply {
                setColorFilter(ResourceUtil.getColor(R.color.lux_c41))
            }

        }
    }

    /**
     * Builds a new rounded drawable on each bind, with the corner radius taken from the qb_px_12
     * dimension.
     */
    private fun createBackground(@ColorRes colorRes: Int): Drawable{
        return GradientDrawable().apply {
            cornerRadius = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_12).toFloat()
            setColor(ResourceUtil.getColor(colorRes))
        }
    }
}

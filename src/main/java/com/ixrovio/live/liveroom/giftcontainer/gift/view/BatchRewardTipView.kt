/*
 * Builds a selection tip on demand. showGiftTip appends a rounded text bubble holding a fixed
 * label followed by the gift name and count, then a small triangle in the bubble's color. Each
 * call appends a new pair of children and leaves earlier ones in place. Touch events go straight
 * to LinearLayout.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.live.R
import com.ixrovio.lux.widget.bubble.TriangleView
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.color
import com.velvatra.lux.utils.dp

import kotlin.jvm.JvmOverloads

  class BatchRewardTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        AppMethodBeat.i(100225)
        AppMethodBeat.o(100225)
    }

    /**
     * Example: giftName "Rose" and giftCount 3 give the label in the lux_c12 color, followed by
     * "Rose x3" in the live_FF7B13 color.
     */
    fun showGiftTip(giftName: String, giftCount: Int) {
        if (!PatchDispatcher.dispatch(arrayOf<Any?>(giftName, giftCount), this, false, 6575, 0).isSupported) {
            AppMethodBeat.i(100222)
            val view = TextView(context)
            // The bubble is fixed at 176 by 44 dp, so the text never widens it.
            val params = LayoutParams(176.0f.dp(), 44.0f.dp())
            view.easyBackgroundRadius(12f, R.color.live_545454)
            view.gravity = Gravity.CENTER
            view.text = SpanUtils()
                .append("已选择：")
                .setForegroundColor(color(R.color.lux_c12))
                .append("$giftName x$giftCount")
                .setForegroundColor(color(R.color.live_FF7B13))
                .create()
            addView(view, params)

            val triangleView = TriangleView(context)
            // The 12 by 5 dp triangle shares the bubble's live_545454 color. Both its layout
            // gravity and its own gravity are centered horizontally.
            val params2 = LayoutParams(12.0f.dp(), 5.0f.dp())
            params2.gravity = Gravity.CENTER_HORIZONTAL
            triangleView.setColor(color(R.color.live_545454))
            triangleView.gravity = Gravity.CENTER_HORIZONTAL
            addView(triangleView, params2)
            AppMethodBeat.o(100222)
        }
    }

    /**
     * Adds no handling of its own. Unless patched, it returns whatever LinearLayout's dispatch
     * returns.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(ev), this, false, 6575, 1)
        if (result.isSupported){ return result.result as Boolean
        }
        AppMethodBeat.i(100223)
        val dispatched = super.dispatchTouchEvent(ev)
        AppMethodBeat.o(100223)
        return dispatched
    }


}

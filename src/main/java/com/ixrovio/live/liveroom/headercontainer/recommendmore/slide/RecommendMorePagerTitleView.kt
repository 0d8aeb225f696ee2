/*
 * Tab title view for the navigator: a FrameLayout holding one centred, single-line TextView that
 * ellipsizes at the end. The text has 12dp horizontal padding, and the frame adds 12dp on its
 * right to space out neighbouring tabs. Selection switches the text colour and a 16-radius rounded
 * background between two colour pairs. The transition callbacks are empty, so the style changes at
 * once instead of following the scroll.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.slide

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.live.R
import com.velvatra.lux.utils.LuxScreenUtil

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class RecommendMorePagerTitleView(context: Context, attrs: AttributeSet?) :
        FrameLayout(context, attrs, 0), IPagerTitleView {

    /**
     * Public and nullable so that the adapter can set the text after construction.
     */
    var tvTitle: TextView? = null

    init {
        AppMethodBeat.i(101324)
        tvTitle = TextView(context)
        val padding = LuxScreenUtil.dip2px(12f)

        tvTitle?.apply {
            gravity = Gravity.CENTER
            setPadding(padding, 0, padding, 0)
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
        }

        val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(tvTitle, layoutParams)

        // Only the right side is padded here; the adapter adds left padding for the first tab.
        setPadding(0, 0, padding, 0)

        AppMethodBeat.o(101324)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        AppMethodBeat.i(101322)

        tvTitle?.setTextColor(resources.getColor(R.color.live_6F5CFF))
        tvTitle?.easyBackgroundRadius(16f, R.color.live_1a6F5CFF)

        AppMethodBeat.o(101322)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        AppMethodBeat.i(101323)

        tvTitle?.setTextColor(resources.getColor(R.color.live_807D92))
        tvTitle?.easyBackgroundRadius(16f, R.color.live_F6F7F9)

        AppMethodBeat.o(101323)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }

}

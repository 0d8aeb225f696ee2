/*
 * Supplies a two-tab navigator for MagicIndicator: a rounded line indicator behind the selected
 * title, and a PlayWithPagerTitleView for each tab. Title clicks are forwarded to a listener set
 * through setOnTabClickListener. The titles list is kept as given and read by index when each
 * title view is built. The overridden builders consult PatchDispatcher.dispatch first, and when it
 * reports isSupported they return its result instead of building views.
 */
package com.ixrovio.playwith.adapter

import android.content.Context
import android.graphics.Color
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.playwith.widget.PlayWithPagerTitleView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.paddingBottom
import com.velvatra.lux.utils.paddingLeft
import com.velvatra.lux.utils.paddingRight
import com.velvatra.lux.utils.paddingTop

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class MagicIndicatorAdapter(titles: MutableList<String>) : CommonNavigatorAdapter() {
    val mList: MutableList<String>

    init {
        AppMethodBeat.i(44098);
        this.mList = titles
        AppMethodBeat.o(44098);
    }

    /**
     * Fixed at 2 whatever mList's size, so titles must hold at least two entries or getTitleView
     * fails on mList[index].
     */
    override fun getCount(): Int = 2

    override fun getIndicator(context: Context?): IPagerIndicator {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 489, 1)
        if (result.isSupported) {
            return result.result as IPagerIndicator
        }
        AppMethodBeat.i(44093);
        val indicator = LinePagerIndicator(context)
        val height = LuxScreenUtil.dp2px(28f)
        // The line is as tall as the tab, 28dp converted to pixels, and the radius is half that
        // height, which rounds the ends fully; for example, 84px tall gives a radius of 42.
        indicator.lineHeight = height.toFloat()
        indicator.roundRadius = height / 2f
        indicator.yOffset = LuxScreenUtil.dp2pxFloat(4f)
        indicator.setColors(Color.parseColor("#ccffffff"))
        AppMethodBeat.o(44093);
        return indicator
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(context, index), this, false, 489, 0)
        if (result.isSupported) {
            return result.result as IPagerTitleView
        }
        AppMethodBeat.i(44091);
        val simplePagerTitleView = PlayWithPagerTitleView(context)
        simplePagerTitleView.text = mList[index]
        simplePagerTitleView.normalColor = Color.parseColor("#666666")
        simplePagerTitleView.selectedColor = Color.parseColor("#111111")
        // The listener captures index, so each title reports its own position; with no listener
        // set, the click does nothing.
        simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Here this refers to the anonymous listener, not the adapter.
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 488, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(44088);
                tabClickListener?.onTabClick(index)
                AppMethodBeat.o(44088);
            }
        })
        // The first tab gets 18dp horizontal padding and the second 8dp, both with 4dp vertical
        // padding; any other index keeps the view's default padding.
        if (index == 0) {
            simplePagerTitleView.paddingLeft(LuxScreenUtil.dp2px(18f))
            simplePagerTitleView.paddingRight(LuxScreenUtil.dp2px(18f))
            simplePagerTitleView.paddingTop(LuxScreenUtil.dp2px(4f))
            simplePagerTitleView.paddingBottom(LuxScreenUtil.dp2px(4f))
        } else if (index == 1) {
            simplePagerTitleView.paddingLeft(LuxScreenUtil.dp2px(8f))
            simplePagerTitleView.paddingRight(LuxScreenUtil.dp2px(8f))
            simplePagerTitleView.paddingTop(LuxScreenUtil.dp2px(4f))
            simplePagerTitleView.paddingBottom(LuxScreenUtil.dp2px(4f))
        }
        AppMethodBeat.o(44091);
        return simplePagerTitleView
    }

    /**
     * Holds one listener at a time; a later setOnTabClickListener call replaces it.
     */
    private var tabClickListener: OnTabClickListener? = null

    fun setOnTabClickListener(listener: OnTabClickListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 489, 2).isSupported) {
            return
        }
        AppMethodBeat.i(44095);
        tabClickListener = listener
        AppMethodBeat.o(44095);
    }

    interface OnTabClickListener {
        fun onTabClick(position: Int)
    }
}

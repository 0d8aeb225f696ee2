/*
 * Supplies the tab strip for a CommonNavigator. It holds a list of title strings and builds one
 * RecommendMorePagerTitleView per index with the matching text. Taps are forwarded by position to
 * an optional OnTabClickListener. No indicator view is supplied, so the selected tab shows only
 * through the title views' own styling.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.slide

import android.content.Context
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.velvatra.lux.utils.LuxScreenUtil

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class RecommendMoreNavAdapter(titles: List<String>?) : CommonNavigatorAdapter() {
    private var tabTitles: List<String>? = null
    private var tabClickListener: OnTabClickListener? = null

    init {
        AppMethodBeat.i(101276)
        setTitles(titles)
        AppMethodBeat.o(101276)
    }

    fun setTitles(titles: List<String>?) {
        AppMethodBeat.i(101273)

        // A null list becomes an empty one, so the non-null assertion in getCount always holds.
        // The list is only replaced and no notify call is made here, so title views that are
        // already built keep their old text.
        tabTitles = if (null == titles) mutableListOf() else titles

        AppMethodBeat.o(101273)
    }

    override fun getCount(): Int {
        AppMethodBeat.i(101274)

        val size = tabTitles!!.size

        AppMethodBeat.o(101274)
        return size
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
        AppMethodBeat.i(101275)

        var simplePagerTitleView: RecommendMorePagerTitleView? = null
        if (null != context) {
            simplePagerTitleView = RecommendMorePagerTitleView(context, null)
            simplePagerTitleView.tvTitle?.text = tabTitles?.get(index).stringOrEmpty()
            // The listener field is read on each click rather than captured, so a listener set
            // after the views exist still gets taps. With no listener set, a tap does nothing.
            simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    AppMethodBeat.i(101272)

                    tabClickListener?.onTabClick(index)

                    AppMethodBeat.o(101272)
                }
            })

            // The title view pads itself only on the right, so index 0 ends up with 12dp on both
            // sides and stands off the strip's leading edge.
            if (index == 0) {
                simplePagerTitleView.setPadding(
                    LuxScreenUtil.dip2px(12f),
                    0,
                    LuxScreenUtil.dip2px(12f),
                    0
                )
            }
        }

        AppMethodBeat.o(101275)
        return simplePagerTitleView
    }

    // 不使用指示器
    override fun getIndicator(context: Context?): IPagerIndicator? {
        return null
    }

    fun setTabClickListener(listener: OnTabClickListener?) {
        tabClickListener = listener
    }

    interface OnTabClickListener {
        fun onTabClick(position: Int)
    }
}

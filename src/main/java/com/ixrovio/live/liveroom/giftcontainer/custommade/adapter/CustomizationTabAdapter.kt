/*
 * Supplies the tab navigator with one CustomizationTabItemView per title and a fixed-color
 * indicator. Clicking a tab passes its index to every registered tab click listener. Tab spacing
 * comes from a right padding set on each title view.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.adapter

import android.content.Context
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.component.tab.CommonNavigatorAdapter
import com.velvatra.lux.component.tab.CommonPagerIndicator
import com.velvatra.lux.component.tab.indicator.IPagerIndicator
import com.velvatra.lux.component.tab.title.IPagerTitleView

/**
 * 定制礼物的Tab适配器
 */
class CustomizationTabAdapter(titleArray: List<String>) : CommonNavigatorAdapter() {
    /**
     * The trace pair is split across two init blocks. The property initializers between them,
     * including the tabPadding resource lookup, run inside the pair in declaration order.
     */
    init {
        AppMethodBeat.i(94523)
    }

    /**
     * Drives both getCount and each tab's text; getTitleView indexes it directly, so index must
     * stay below its size.
     */
    val titles = titleArray
    val tabPadding: Int = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_22)

    init {
        AppMethodBeat.o(94523)
    }

    override fun getCount(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5900, 2)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(94522)
        val count = titles.size
        AppMethodBeat.o(94522)
        return count
    }

    override fun createIndicator(context: Context?): IPagerIndicator {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 5900, 0)
        if (result.isSupported) {
            return result.result as IPagerIndicator
        }
        AppMethodBeat.i(94518)
        // Start and end colors are the same, giving a solid indicator; the return inside run exits
        // the function after o is called.
        CommonPagerIndicator(context).run {
            setIndicatorColor(ResourceUtil.getColor(R.color.lux_c12))
            setIndicatorColorEnd(ResourceUtil.getColor(R.color.lux_c12))
            setIndicatorHeight(ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_2))
            setIndicatorWidth(ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_10))
            AppMethodBeat.o(94518)
            return this
        }
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context, index), this, false, 5900, 1)
        if (result.isSupported) {
            return result.result as IPagerTitleView
        }
        AppMethodBeat.i(94519)
        val tabView = CustomizationTabItemView(context).run {
            setText(titles[index])
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 5899, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(94515)
                    // Each entry is called with this tab's index; null entries are skipped.
                    if (tabClickListeners.isNotEmpty()) {
                        for (listener in tabClickListeners) {
                            listener?.onTabClick(index)
                        }
                    }
                    AppMethodBeat.o(94515)
                }

            })

            // The test count - 1 == index holds only for the last tab, e.g. index 2 of 3 titles,
            // and pickValue chooses between 0 and tabPadding on it. The last tab's right padding
            // therefore differs from the rest.
            setPadding(0, 0, pickValue(count - 1 == index, 0, tabPadding), 0)
            AppMethodBeat.o(94519)
            this
        }
        return tabView
    }


}

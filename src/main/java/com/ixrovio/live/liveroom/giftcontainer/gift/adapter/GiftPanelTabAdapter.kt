/*
 * Builds the tab strip for a gift panel from the tabs list. getCount gives its size, and
 * getTitleView makes one GiftPanelTabItemView per index with its name, tag id, padding and click
 * handling. createIndicator draws the underline. tabs must be set before the navigator asks for
 * count or titles. Clicks are passed to every listener in tabClickListeners with the tab's index.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.adapter

import android.content.Context
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTabInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftPanelTabItemView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.component.tab.CommonNavigatorAdapter
import com.velvatra.lux.component.tab.CommonPagerIndicator
import com.velvatra.lux.component.tab.indicator.IPagerIndicator
import com.velvatra.lux.component.tab.title.IPagerTitleView
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.dpOf
import com.velvatra.lux.utils.resColor

class GiftPanelTabAdapter : CommonNavigatorAdapter() {
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException, so it has to be
     * assigned before the navigator queries this adapter.
     */
    lateinit var tabs: List<GiftTabInfo>

    override fun getCount(): Int {
        var result = PatchDispatcher.dispatch(arrayOf(), this, false, 6244, 0)
        return if (result.isSupported) {
            result.result as Int
        } else {
            AppMethodBeat.i(97131)
            val size = tabs.size
            AppMethodBeat.o(97131)
            return size
        }
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        var result = PatchDispatcher.dispatch(arrayOf(context, index), this, false, 6244, 1)
        return if (result.isSupported) {
            result.result as IPagerTitleView
        } else {
            AppMethodBeat.i(97134)
            val simplePagerTitleView = GiftPanelTabItemView(context)
            // Indexing directly throws for an index outside tabs, unlike the getOrNull read of
            // tagId below.
            val tabName = tabs[index].tabName
            simplePagerTitleView.setText(tabName.stringOrEmpty())
            simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (PatchDispatcher.dispatch(arrayOf(v), this, false, 6243, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(97127)
                    // Each listener gets the index captured when this title view was built; null
                    // entries are skipped.
                    if (tabClickListeners.isNotEmpty()) {
                        for (listener in tabClickListeners) {
                            listener?.onTabClick(index)
                        }
                    }
                    AppMethodBeat.o(97127)
                }
            })
            val tagId = tabs.getOrNull(index)?.tagId
            simplePagerTitleView.setTagId(tagId.stringOrEmpty())
            // Only the first tab gets 16dp left padding, and every tab but the last gets 15dp
            // right padding. With three tabs the left/right values are 16/15, 0/15 and 0/0; with
            // one tab they are 16/0. The getCount call here also passes through the dispatcher.
            simplePagerTitleView.setPadding(if (index == 0) dpOf(16f) else 0, 0, if (getCount() - 1 == index) 0 else dpOf(15f), 0)
            AppMethodBeat.o(97134)
            return simplePagerTitleView
        }
    }

    override fun createIndicator(context: Context?): IPagerIndicator {
        var result = PatchDispatcher.dispatch(arrayOf(context), this, false, 6244, 2)
        return if (result.isSupported) {
            result.result as IPagerIndicator
        } else {
            AppMethodBeat.i(97136)
            var indicator = CommonPagerIndicator(context)
            val indicatorColor = resColor(R.color.lux_c42)
            indicator.setIndicatorColor(indicatorColor)
            // Start and end colors are the same, so the indicator is one flat color, 10dp wide and
            // 2dp tall.
            indicator.setIndicatorColorEnd(indicatorColor)
            indicator.setIndicatorHeight(dpOf(2f))
            indicator.setIndicatorWidth(dpOf(10f))
            AppMethodBeat.o(97136)
            return indicator
        }
    }
}

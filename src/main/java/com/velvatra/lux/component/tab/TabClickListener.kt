/*
 * Turns a tab click into a scroll of the list: it maps the tab index to an item position through
 * the shared helper, then either animates there with smoothScroller or jumps straight to it.
 * helper and smoothScroller are lateinit, so both must be assigned before the first click.
 */
package com.velvatra.lux.component.tab

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class TabClickListener : CommonNavigatorAdapter.OnTabClickListener {
    lateinit var helper: LuxTabWithRecycleViewHelper
    var smoothScroll: Boolean = false
    lateinit var smoothScroller: TabSmoothScroller

    override fun onTabClick(position: Int) {
        // When the dispatcher reports the call as supported, the body is skipped entirely.
        if (PatchDispatcher.dispatch(arrayOf(position), this, false, 16615, 0).isSupported) {
            return
        }
        AppMethodBeat.i(69308)

        val itemPosition = helper.mapTabToItem(position)
        // A negative mapped position means the tab has no item, so nothing scrolls; the trace exit
        // is still called so it stays paired with the entry above.
        if (itemPosition < 0) {
            AppMethodBeat.o(69308)
            return
        }
        smoothScroller.setTargetPosition(itemPosition)
        // Raising isClickScrolling first makes TabScrollListener ignore the scroll events this
        // move produces.
        helper.isClickScrolling = true

        if (smoothScroll) {
            helper.currentPosition = position
            helper.layoutManager?.startSmoothScroll(smoothScroller)
        } else {
            helper.recyclerView?.stopScroll()
            helper.layoutManager?.scrollToPositionWithOffset(itemPosition, 0);
            helper.currentPosition = position
            // No smooth scroll runs here to reach idle and reset the flag, so it is cleared by
            // hand.
            helper.isClickScrolling = false
        }
        AppMethodBeat.o(69308)
    }

}

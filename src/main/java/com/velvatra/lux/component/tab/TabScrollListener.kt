/*
 * Keeps the tab strip in step with a list the user scrolls by hand. On each scroll it maps the
 * first visible item to a tab index and asks the helper's tabLayout to move there. It shares the
 * helper with TabClickListener. While that listener's isClickScrolling flag is up, updates are
 * skipped until the list next goes idle.
 */
package com.velvatra.lux.component.tab

import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class TabScrollListener : RecyclerView.OnScrollListener() {
    lateinit var helper: LuxTabWithRecycleViewHelper

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (PatchDispatcher.dispatch(arrayOf(recyclerView, newState), this, false, 16614, 0).isSupported) {
            return
        }
        AppMethodBeat.i(69301)

        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The flag is cleared only on idle, so every scroll event of a click-started smooth
            // scroll is ignored.
            if (helper.isClickScrolling) helper.isClickScrolling = false
        }
        AppMethodBeat.o(69301)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (PatchDispatcher.dispatch(arrayOf(recyclerView, dx, dy), this, false, 16614, 1).isSupported) {
            return
        }
        AppMethodBeat.i(69303)

        super.onScrolled(recyclerView, dx, dy)
        if (helper.isClickScrolling) {
            AppMethodBeat.o(69303)
            return
        }
        // -1 when there is no layout manager; the default identity mapping passes it on and the
        // check below rejects it.
        val pFirstVisible = helper.layoutManager?.findFirstVisibleItemPosition() ?: -1
        val curPos = helper.mapItemToTab(pFirstVisible)
        if (curPos < 0) {
            AppMethodBeat.o(69303)
            return
        }
        if (curPos != helper.currentPosition) {
            // tabLayout must be set or this throws. The first tab change passes hasScrolled as
            // false, and every later one passes true.
            helper.tabLayout!!.scrollToTab(curPos, helper.hasScrolled)
            helper.currentPosition = curPos
            if (!helper.hasScrolled) helper.hasScrolled = true
        }
        AppMethodBeat.o(69303)
    }
}

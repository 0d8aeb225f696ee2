/*
 * Lets vertical scrolling be switched off: canScrollVertically reports true only when
 * verticalScrollEnabled is set and the base manager also allows it.
 */
package com.ixrovio.usercenter.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.viewpager.ViewPagerLayoutManager
import com.velvatra.avenger.base.PatchDispatcher

class UcViewPagerLayoutManager protected constructor() : ViewPagerLayoutManager(null, 0, false) {
    @JvmField
    var verticalScrollEnabled: Boolean = false

    override fun canScrollVertically(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 8996, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(84509)
        val canScroll = verticalScrollEnabled && super.canScrollVertically()
        AppMethodBeat.o(84509)
        return canScroll
    }
}

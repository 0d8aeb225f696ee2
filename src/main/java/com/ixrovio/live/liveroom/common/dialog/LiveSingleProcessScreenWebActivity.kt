/*
 * Registers the same web screen under a second route and inherits all of its behaviour. It
 * overrides only the focus callback, which consults PatchDispatcher under its own id and then
 * defers to the parent.
 */
package com.ixrovio.live.liveroom.common.dialog

import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

@Route(path = "/liveSingleProcess/screenWeb")
class LiveSingleProcessScreenWebActivity : LiveScreenWebActivity() {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 4357, 2)
        if (patchRet.isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}

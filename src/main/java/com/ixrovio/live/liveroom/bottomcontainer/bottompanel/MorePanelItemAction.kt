/*
 * Wraps a nullable BntPanelView.PanelItemClick as a one-argument function. Any invocation ignores
 * its argument and forwards a MORE button click to the listener, doing nothing when the listener
 * is null.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class MorePanelItemAction(private val panelItemClick: BntPanelView.PanelItemClick?) :
    (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        AppMethodBeat.i(24614)
        invokeClick(p1)
        AppMethodBeat.o(24614)
    }

    fun invokeClick(p1: Any?){
        val patch = PatchDispatcher.dispatch(arrayOf<Any?>(p1), this, false,3599, 0)
        if (patch.isSupported) {
            return
        }

        AppMethodBeat.i(24615)
        panelItemClick?.onItemClick(BntPanelView.ButtonType.MORE)
        AppMethodBeat.o(24615)
    }
}

/*
 * Wraps a nullable BntPanelView.PanelItemClick as a one-argument function. Invoking it with any
 * argument, which is ignored, sends a FINS button click to the listener, and does nothing when the
 * listener is null.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class FinsPanelItemAction(private val panelItemClick: BntPanelView.PanelItemClick?) :
    (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        AppMethodBeat.i(24623)
        invokeClick(p1)
        AppMethodBeat.o(24623)
    }

    fun invokeClick(p1: Any?){
        val patch = PatchDispatcher.dispatch(arrayOf<Any?>(p1), this, false,3601, 0)
        if (patch.isSupported) {
            return
        }

        AppMethodBeat.i(24625)
        panelItemClick?.onItemClick(BntPanelView.ButtonType.FINS)
        AppMethodBeat.o(24625)
    }
}

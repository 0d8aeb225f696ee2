/*
 * Height and visibility of a panel; only toString is written out and routed through
 * PatchDispatcher first, while equals and hashCode stay the data-class defaults over both fields.
 */
package com.ixrovio.live.liveroom.common.entity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @param panelHeight 面板高度
 * @param visible     是否可见
 */
data class NoContractViewPanel(
    var panelHeight: Int = 0,
    var visible: Boolean = false,
) {
    override fun toString(): String {
        val proxy = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            4464,
            1
        )
        if (proxy.isSupported) {
            return proxy.result as String
        }
        AppMethodBeat.i(57967)
        return "NoContractViewPanel(panelHeight=$panelHeight, visible=$visible)".also {
            AppMethodBeat.o(57967)
        }
    }
}

/*
 * Holder object with no members; its only code is a paired trace call run on first access.
 */
package com.velvatra.android.xbox.bridge

import com.bx.soraka.trace.core.AppMethodBeat

object XBoxBridgeAction {
    init {
        AppMethodBeat.i(888)
        AppMethodBeat.o(888)
    }
}

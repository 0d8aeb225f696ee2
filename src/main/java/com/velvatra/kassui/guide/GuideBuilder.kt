/*
 * Holds a new GuideConfiguration and declares the listener that is told when a guide finishes
 * showing and when it is dismissed.
 */
package com.velvatra.kassui.guide

import com.bx.soraka.trace.core.AppMethodBeat

class GuideBuilder {
    var configuration = GuideConfiguration()

    init {
        AppMethodBeat.i(67381)
        AppMethodBeat.o(67381)
    }

    interface OnShowOffListener {
        fun onShow()
        fun onDismiss()
    }
}

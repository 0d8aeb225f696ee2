/*
 * Event object that carries a Doric promise, set at construction and replaceable later through its
 * mutable promise property.
 */
package com.ixrovio.live.liveroom.common.doric.event

import com.bx.soraka.trace.core.AppMethodBeat
import pub.doric.extension.bridge.DoricPromise

class StmAnchorMuteStateEvent(doricPromise: DoricPromise) {

    var promise: DoricPromise

    init {
        AppMethodBeat.i(55694)
        this.promise = doricPromise
        AppMethodBeat.o(55694)
    }
}

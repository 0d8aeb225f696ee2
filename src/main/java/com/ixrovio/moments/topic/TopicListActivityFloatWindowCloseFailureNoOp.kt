/*
 * A singleton no-argument function that only records a pair of trace markers when invoked and
 * changes no state.
 */
package com.ixrovio.moments.topic

import com.bx.soraka.trace.core.AppMethodBeat

object TopicListActivityFloatWindowCloseFailureNoOp : Function0<Unit> {
    /**
     * Does nothing beyond the trace markers.
     */
    override fun invoke() {
        AppMethodBeat.i(8363)
        AppMethodBeat.o(8363)
    }

    init {
        AppMethodBeat.i(8367)
        AppMethodBeat.o(8367)
    }
}

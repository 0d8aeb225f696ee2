/*
 * Has no members; its init only records a trace enter-exit pair.
 */
package com.ixrovio.streaming.room.previewcontainer

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Description: tab index
 */
object TabIndex {

    init {
        AppMethodBeat.i(95589)
        AppMethodBeat.o(95589)
    }

}

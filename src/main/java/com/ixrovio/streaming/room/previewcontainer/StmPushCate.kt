/*
 * Holds no members; initializing it just records a trace pair.
 */
package com.ixrovio.streaming.room.previewcontainer

import com.bx.soraka.trace.core.AppMethodBeat

object StmPushCate {

    init {
        AppMethodBeat.i(95587)
        AppMethodBeat.o(95587)
    }

}

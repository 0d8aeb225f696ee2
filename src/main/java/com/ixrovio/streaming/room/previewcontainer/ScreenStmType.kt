/*
 * An empty object whose init only records a trace pair.
 */
package com.ixrovio.streaming.room.previewcontainer

import com.bx.soraka.trace.core.AppMethodBeat

object ScreenStmType {

    init {
        AppMethodBeat.i(95583)
        AppMethodBeat.o(95583)
    }

}

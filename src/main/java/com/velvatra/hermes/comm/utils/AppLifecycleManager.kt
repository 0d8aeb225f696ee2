/*
 * Process-wide holder of a volatile state that starts at -1, plus a plain ArrayList of listeners.
 */
package com.velvatra.hermes.comm.utils

import com.bx.soraka.trace.core.AppMethodBeat

object AppLifecycleManager {

    init {
        AppMethodBeat.i(68987)
    }

    @Volatile
    var state = -1

    val listeners = arrayListOf<AppLifecycleListener>()

    init {
        AppMethodBeat.o(68987)
    }

}

/*
 * Pairs a mutable integer id with a message string; the init block only calls AppMethodBeat.
 */
package com.velvatra.sona.plugin.entity

import com.bx.soraka.trace.core.AppMethodBeat

class GameBusinessBean constructor(var id: Int, var message: String) {

    init {
        AppMethodBeat.i(92984)
        AppMethodBeat.o(92984)
    }
}

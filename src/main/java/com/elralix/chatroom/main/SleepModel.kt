/*
 * Mutable sleeping flag that defaults to false when constructed without arguments.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat

data class SleepModel(var sleeping: Boolean = false) {
    init {
        AppMethodBeat.i(11351);
        AppMethodBeat.o(11351);
    }
}

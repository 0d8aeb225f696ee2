/*
 * Holds a single uid; two instances are equal when their uids match.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat

data class TopOneModel(val uid: String){
    init {
        AppMethodBeat.i(11361);
        AppMethodBeat.o(11361);
    }
}

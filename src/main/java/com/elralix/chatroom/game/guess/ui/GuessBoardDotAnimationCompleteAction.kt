/*
 * A stateless RxJava Action whose init and run only record trace enter and exit marks, so running
 * it changes no state.
 */
package com.elralix.chatroom.game.guess.ui

import com.bx.soraka.trace.core.AppMethodBeat

import io.reactivex.functions.Action

internal object GuessBoardDotAnimationCompleteAction : Action {
    init {
        AppMethodBeat.i(10475)
        AppMethodBeat.o(10475)
    }

    override fun run() {
        AppMethodBeat.i(10475)
        AppMethodBeat.o(10475)
    }
}

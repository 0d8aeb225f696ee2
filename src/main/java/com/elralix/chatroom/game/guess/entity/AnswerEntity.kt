/*
 * Pairs a question's text with the player who answered it; both values are fixed at construction.
 */
package com.elralix.chatroom.game.guess.entity

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.game.guess.GuessPrivateGameContext

class AnswerEntity(val questionContent: String, val answerPlayer: GuessPrivateGameContext.GuessPlayer) {
    init {
        AppMethodBeat.i(10438);
        AppMethodBeat.o(10438);
    }
}

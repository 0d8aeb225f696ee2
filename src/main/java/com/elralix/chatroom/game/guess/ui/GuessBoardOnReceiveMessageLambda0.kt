/*
 * A finish callback that passes the attachment's winner and game result to the board's
 * round-result handling once its animation ends.
 */
package com.elralix.chatroom.game.guess.ui

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.game.guess.GuessPrivateGameContext
import com.elralix.chatroom.im.attachment.GameGuessGuessAttachment

internal class GuessBoardOnReceiveMessageLambda0(val player: GuessPrivateGameContext.GuessPlayer, val board: GuessBoard, val attachment: GameGuessGuessAttachment): GuessBoard.SVGAFinishedCallback {
    override fun onFinished() {
        AppMethodBeat.i(10484)
        // The result is read from the attachment at finish time, not when the callback is built.
        board.handleRoundResult(attachment.winner, attachment.getGameResult())
        AppMethodBeat.o(10484)

    }
}

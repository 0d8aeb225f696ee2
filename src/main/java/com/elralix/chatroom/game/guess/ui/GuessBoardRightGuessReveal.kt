package com.elralix.chatroom.game.guess.ui

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.im.attachment.GameGuessGuessAttachment

internal class GuessBoardRightGuessReveal(val results: MutableList<GameGuessGuessAttachment.GuessResult>, val board: GuessBoard, val attachment: GameGuessGuessAttachment): GuessBoard.SVGAFinishedCallback {
    override fun onFinished() {
        AppMethodBeat.i(10485)
        // Clears the callback before the view call so this handler is not invoked again for the
        // same view.
        board.rightSvga?.callback = null
        board.rightSvga?.stopAnimation()
        for (result in results) {
            // Shows the guess of the other participant, the entry whose uid differs from the
            // sender; with several such entries the last one wins.
            if (result.uid != attachment.uid) {
                board.rightGuessImage?.setImageResource(board.guessDrawable(result.guessType))
                board.rightGuessImage?.visibility = View.VISIBLE
                board.rightNotGuessLayout?.visibility = View.GONE
            }
        }
        // Runs even when results is empty, so the round still resolves.
        board.handleRoundResult(attachment.winner, attachment.getGameResult())
        AppMethodBeat.o(10485)
    }
}

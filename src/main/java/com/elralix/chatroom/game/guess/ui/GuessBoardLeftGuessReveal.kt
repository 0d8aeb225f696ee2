/*
 * Runs when the left-side SVGA animation finishes. It detaches and stops that animation, shows the
 * other participant's guess in the left slot, then passes the attachment's winner and game result
 * to the board's round-result handling. The board supplies the views and the guess-type drawable
 * mapping.
 */
package com.elralix.chatroom.game.guess.ui

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.im.attachment.GameGuessGuessAttachment

internal class GuessBoardLeftGuessReveal(val results: MutableList<GameGuessGuessAttachment.GuessResult>, val board: GuessBoard, val attachment: GameGuessGuessAttachment): GuessBoard.SVGAFinishedCallback {
    override fun onFinished() {
        AppMethodBeat.i(10486)
        // The callback is cleared before stopping, so the left player no longer reports to the one
        // set earlier.
        board.leftSvga?.callback = null
        board.leftSvga?.stopAnimation()
        for (result in results) {
            // Shows the entry whose uid is not the sender; the last match wins and an empty list
            // shows nothing.
            if (result.uid != attachment.uid) {
                board.leftGuessImage?.setImageResource(board.guessDrawable(result.guessType))
                board.leftGuessImage?.visibility = View.VISIBLE
                board.leftNotGuessLayout?.visibility = View.GONE
            }
        }
        // This runs even when no entry matched, so the round outcome is still handled.
        board.handleRoundResult(attachment.winner, attachment.getGameResult())
        AppMethodBeat.o(10486)

    }
}

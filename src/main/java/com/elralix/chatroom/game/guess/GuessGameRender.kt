/*
 * Sizes the host view, inflates the guess-game layout and builds a board container holding four
 * boards, then routes incoming guess-game messages to those boards. The two-argument render
 * creates the container that handle relies on; the one-argument render releases it and removes the
 * inflated root. canHandle accepts the five attachment types that handle dispatches, and each type
 * maps to one board message type.
 */
package com.elralix.chatroom.game.guess

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.game.NativeGameBoardContainer
import com.elralix.chatroom.game.NativeGameBoardMessageType
import com.elralix.chatroom.game.NativeGameRender
import com.elralix.chatroom.game.NativeGameRenderContext
import com.elralix.chatroom.game.guess.ui.AnswerBoard
import com.elralix.chatroom.game.guess.ui.GuessBoard
import com.elralix.chatroom.game.guess.ui.OverBoard
import com.elralix.chatroom.game.guess.ui.QuestionBoard
import com.elralix.chatroom.im.attachment.GameGuessEndAttachment
import com.elralix.chatroom.im.attachment.GameGuessFriendReadyAttachment
import com.elralix.chatroom.im.attachment.GameGuessGuessAttachment
import com.elralix.chatroom.im.attachment.GameGuessSelectQuestionAttachment
import com.elralix.chatroom.im.attachment.SoundBroadcastAttachment
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.sona.component.game.GameRender
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

class GuessGameRender: NativeGameRender() {

    /**
     * Height is screen width times this ratio, e.g. a 1080-pixel-wide screen gives (1080 *
     * 1.0555556f).toInt() = 1140 pixels.
     */
    private val heightRatio = 1.0555556f

    /**
     * Null before the first render and after teardown; every use goes through ?. so calls in those
     * windows do nothing.
     */
    var container: NativeGameBoardContainer? = null

    override fun render(group: ViewGroup, renderContext: GameRender.RenderContext) {
        AppMethodBeat.i(10421);
        // Writes into the group's existing layout params, so the group must already have them.
        group.layoutParams.height = (ScreenUtil.getScreenWidth() * heightRatio).toInt()

        // With attachToRoot true, inflate returns the group itself rather than the inflated root,
        // so view is the group and the cast below always holds.
        val view =
                LayoutInflater.from(group.context).inflate(R.layout.chatroom_game_guess_layout, group, true)
        val gameRenderContext =
                NativeGameRenderContext(renderContext)
        container = NativeGameBoardContainer(gameRenderContext)
        // All four boards share one render context and get a reference to the container, so
        // container must be assigned before these calls.
        container?.addBoard(GuessBoard(gameRenderContext, container))
        container?.addBoard(QuestionBoard(gameRenderContext, container))
        container?.addBoard(AnswerBoard(gameRenderContext, container))
        container?.addBoard(OverBoard(gameRenderContext, container))

        container?.render(view as ViewGroup)

        // Swallow clicks on the game surface so they don't reach views below
        view.setOnClickListener { AutoTrackerHelper.trackViewOnClick(it) }
        AppMethodBeat.o(10421);
    }


    /**
     * Teardown: releasing and clearing the container first means blocks queued by handle later
     * find nothing to broadcast to.
     */
    override fun render(group: ViewGroup) {
        AppMethodBeat.i(10422);
        container?.release()
        container = null
        val clRoot = group.findViewById<ConstraintLayout>(R.id.clGameRoot)
        // If no view with this id is found, nothing is removed.
        clRoot?.let {
            group.removeView(it)
        }
        AppMethodBeat.o(10422);
    }


    override fun canHandle(msg: MsgAttachment): Boolean {
        AppMethodBeat.i(10423);
        // This list must match the branches in handle; a type accepted here but missing there is
        // silently ignored.
        val canHandle = msg is GameGuessGuessAttachment || msg is GameGuessSelectQuestionAttachment
                || msg is GameGuessFriendReadyAttachment || msg is GameGuessEndAttachment
                || msg is SoundBroadcastAttachment
        AppMethodBeat.o(10423);
        return canHandle
    }

    override fun handle(msg: MsgAttachment) {
        AppMethodBeat.i(10424);
        // Game messages are only forwarded when they belong to the running game
        if (msg is GameGuessGuessAttachment) {
            post {
                AppMethodBeat.i(10414);
                // The check runs inside the posted block, so it sees the container as it is when
                // the block runs, not when the message arrived.
                if (container?.renderContext?.renderContext?.gameId == msg.gameId) {
                    container?.broadcastMessage(NativeGameBoardMessageType.GUESS_GUESS_RESULT, msg)
                }
                AppMethodBeat.o(10414);
            }
        } else if (msg is GameGuessSelectQuestionAttachment) {
            post {
                AppMethodBeat.i(10415);
                if (container?.renderContext?.renderContext?.gameId == msg.gameId) {
                    container?.broadcastMessage(NativeGameBoardMessageType.GUESS_QUESTION_SELECTED, msg)
                }
                AppMethodBeat.o(10415);
            }
        } else if (msg is GameGuessFriendReadyAttachment) {
            post {
                AppMethodBeat.i(10416);
                if (container?.renderContext?.renderContext?.gameId == msg.gameId) {
                    container?.broadcastMessage(NativeGameBoardMessageType.GUESS_FRIEND_READY, msg)
                }
                AppMethodBeat.o(10416);
            }
        } else if (msg is GameGuessEndAttachment) {
            post {
                AppMethodBeat.i(10417);
                if (container?.renderContext?.renderContext?.gameId == msg.gameId) {
                    container?.broadcastMessage(NativeGameBoardMessageType.GUESS_END, msg)
                }
                AppMethodBeat.o(10417);
            }
        } else if (msg is SoundBroadcastAttachment) {
            post {
                AppMethodBeat.i(10418);
                // Voice broadcasts carry no game id check and go to whichever container is
                // current.
                container?.broadcastMessage(NativeGameBoardMessageType.GUESS_VOICE, msg)
                AppMethodBeat.o(10418);
            }
        }
        AppMethodBeat.o(10424);
    }

    override fun keepAlive(): Boolean {
        return true
    }
}

/*
 * Board shown after a guess game ends. render caches the middle seat and two end hints from the
 * given root. onMessage then updates those views from the guess game context held by the render
 * context, so it must run after render or its view updates are skipped. On the end message,
 * audiences get their hint, while players get their own seat and the player hint. Voice broadcasts
 * in the end stage ripple the seat when the speaker is the current user. release sets the seat
 * status back to 0.
 */
package com.elralix.chatroom.game.guess.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.game.NativeGameBoardContainer
import com.elralix.chatroom.game.NativeGameBoardMessageType
import com.elralix.chatroom.game.NativeGameRenderContext
import com.elralix.chatroom.game.guess.GuessPrivateGameContext
import com.elralix.chatroom.im.attachment.SoundBroadcastAttachment
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getCurrentUid

class OverBoard(renderContext: NativeGameRenderContext, parent: NativeGameBoardContainer?) : NativeGameBoardContainer(renderContext, parent) {

    private var seatView: GameSeatView? = null
    private var playerEndHint: TextView? = null
    private var audienceEndHint: TextView? = null

    init {
        AppMethodBeat.i(10519)
        AppMethodBeat.o(10519)
    }

    override fun render(root: ViewGroup) {
        AppMethodBeat.i(10516)
        seatView = root.findViewById(R.id.middlePlayer)
        playerEndHint = root.findViewById(R.id.tvPlayerGameEndHint)
        audienceEndHint = root.findViewById(R.id.tvAudienceGameEndHint)
        AppMethodBeat.o(10516)
    }

    override fun release() {
        AppMethodBeat.i(10517)
        // Same status value the seat is given when bound on game end.
        seatView?.setSeatStatus(0)
        AppMethodBeat.o(10517)
    }

    override fun onMessage(type: NativeGameBoardMessageType, any: Any?) {
        AppMethodBeat.i(10518)
        when (type) {
            NativeGameBoardMessageType.GUESS_END -> {
                renderContext?.privateGameContext?.let {
                    // The cast throws if the context holds any other game context type.
                    it as GuessPrivateGameContext
                    if (it.role == GuessPrivateGameContext.Role.AUDIENCE) {//观众
                        audienceEndHint?.visibility = View.VISIBLE
                    } else {
                        val player = it.findPlayer(ChatRoomDriver.instance?.getCurrentUid())
                        // If the current user is not found among the players, the seat is left as
                        // is but the player hint still shows.
                        player?.let { p ->
                            seatView?.bindPlayer(p)
                            seatView?.setSeatStatus(0)
                            seatView?.visibility = View.VISIBLE
                        }
                        playerEndHint?.visibility = View.VISIBLE
                    }
                }
            }
            NativeGameBoardMessageType.GUESS_VOICE -> {
                // A null or differently typed payload makes this cast throw.
                val attachment = any as SoundBroadcastAttachment
                //判断哪个麦位说话
                renderContext?.privateGameContext?.let {
                    it as GuessPrivateGameContext
                    // Voice events in any other stage are ignored by this board.
                    if (it.stage == GuessPrivateGameContext.Stage.END) {
                        val player = it.findPlayer(ChatRoomDriver.instance?.getCurrentUid())
                        player?.let { p ->
                            if (p.uid == attachment.uid) {
                                seatView?.playRipple()
                            }
                        }
                    }
                }
            }
            else -> {}
        }
        AppMethodBeat.o(10518)
    }
}

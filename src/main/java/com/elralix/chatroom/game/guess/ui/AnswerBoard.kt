/*
 * Drives the answer board of a guessing game in a chat room: it shows the current question and the
 * answering player, offers end-game and next-game buttons, and hides itself when the round moves
 * on. render stores the root view and wires views and click listeners; until it runs, every view
 * field is null and each method does nothing visible, because every access is null-safe. Board
 * messages arrive through onMessage, which casts the payload to the type tied to each message type
 * and routes it to showQuestion, showAnswer, hideBoard or the seat ripple. answerPlayer links the
 * show methods to the voice handling.
 */
package com.elralix.chatroom.game.guess.ui

import android.app.Dialog
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.game.NativeGameBoardContainer
import com.elralix.chatroom.game.NativeGameBoardMessageType
import com.elralix.chatroom.game.NativeGameRenderContext
import com.elralix.chatroom.game.guess.GuessPrivateGameContext
import com.elralix.chatroom.game.guess.entity.AnswerEntity
import com.elralix.chatroom.im.attachment.GameGuessFriendReadyAttachment
import com.elralix.chatroom.im.attachment.GameGuessSelectQuestionAttachment
import com.elralix.chatroom.im.attachment.SoundBroadcastAttachment
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.main.PlayGameModel
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.util.NewDialogUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.sona.plugin.GamePlugin
import com.velvatra.util.base.ScreenUtil

import java.util.HashMap

class AnswerBoard(
    nativeGameRenderContext: NativeGameRenderContext,
    parent: NativeGameBoardContainer?
) : NativeGameBoardContainer(nativeGameRenderContext, parent) {
    private var rootView: View? = null
    private var titleContainer: View? = null
    private var operateContainer: View? = null
    private var playerSeat: GameSeatView? = null
    private var answerHint: TextView? = null
    /**
     * Set by showQuestion and showAnswer and never cleared here; GUESS_VOICE compares its uid with
     * the speaker's uid.
     */
    private var answerPlayer: GuessPrivateGameContext.GuessPlayer? = null
    /**
     * Must run before any message is handled, since bindViews fills the view fields from the root
     * saved here.
     */
    override fun render(root: ViewGroup) {
        AppMethodBeat.i(10447)
        super.render(root)
        rootView = root
        bindViews()
        bindListeners()
        AppMethodBeat.o(10447)
    }

    private fun bindViews() {
        AppMethodBeat.i(10448)
        titleContainer = rootView?.findViewById(R.id.title_container)
        operateContainer = rootView?.findViewById(R.id.operate_container)
        playerSeat = rootView?.findViewById(R.id.player)
        answerHint = rootView?.findViewById(R.id.answer_hint)
        // Gives the title a width of the screen width minus dp2px(64f); if the screen is 1080 px
        // and dp2px(64f) returns 192, the width is 888 px.
        titleContainer?.layoutParams?.let {
            it.width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(64f)
        }
        AppMethodBeat.o(10448)
    }

    private fun bindListeners() {
        AppMethodBeat.i(10448)
        rootView?.findViewById<TextView>(R.id.end_game)?.setOnClickListener {
            // The confirm dialog ends the game only on the POSITIVE action; any other action just
            // dismisses the dialog.
            NewDialogUtil.showDialog(rootView?.context, "确定结束游戏？", "确定", "取消",
                object : NewDialogUtil.DialogCallback {
                    override fun onClick(
                        dialog: Dialog?, action: NewDialogUtil.DialogAction?
                    ) {
                        AppMethodBeat.i(10440)
                        if (action == NewDialogUtil.DialogAction.POSITIVE) {
                            dialog?.dismiss()
                            ChatRoomDriver.getInstance()?.room?.getPlugin(GamePlugin::class.java)
                                ?.endGame()
                        } else {
                            dialog?.dismiss()
                        }
                        AppMethodBeat.o(10440)
                    }
                })
        }
        rootView?.findViewById<TextView>(R.id.next_game)?.setOnClickListener {
            // Repeated taps that FastClickLimitUtil reports as fast are dropped, so they send
            // neither a finishGame request nor a tracking event.
            if (FastClickLimitUtil.isFastClick()) return@setOnClickListener
            // The game id for the request comes from renderContext.gameInfo, while the tracking
            // params below read it from PlayGameModel.
            val subscribe = ChatRoomApi.finishGame(
                ChatRoomDriver.getInstance()?.getRoomId(),
                renderContext.gameInfo.gameId
            ).subscribeWith(
                object : ApiSubscriber<Boolean?>() {
                    // Both overrides only delegate to ApiSubscriber; the board shows nothing on
                    // success or error.
                    override fun handleData(data: Boolean?) {
                        AppMethodBeat.i(10443)
                        super.handleData(data)
                        AppMethodBeat.o(10443)
                    }

                    override fun handleError(e: Throwable?) {
                        AppMethodBeat.i(10445)
                        super.handleError(e)
                        AppMethodBeat.o(10445)
                    }
                })
            // Registers the subscription through addDisposable instead of leaving it untracked.
            addDisposable(subscribe)
            val params: MutableMap<String?, String?> = HashMap()
            // A missing room id or game id is sent to the tracker as an empty string rather than
            // null.
            params["roomId"] = ChatRoomDriver.getInstance()?.getRoomId() ?: ""
            params["gameId"] = ChatRoomDriver.getInstance()
                ?.acquire(PlayGameModel::class.java)?.gameId ?: ""
            YppTracker.trackClickWithParams("ElementId-B424H6D4", "PageId-58F7722D", params)
        }
        AppMethodBeat.o(10448)
    }

    /**
     * Shows the board, then looks up the answering player by the attachment's answerUid; a null
     * question text is shown as an empty string.
     */
    private fun showQuestion(attachment: GameGuessSelectQuestionAttachment) {
        AppMethodBeat.i(10449)
        showBoard()
        showQuestionText(attachment.questionContent ?: "")
        val privateContext = renderContext.privateGameContext
        if (privateContext != null) {
            val context = privateContext as GuessPrivateGameContext
            val player = context.getPlayer(attachment.answerUid)
            if (player != null) {
                rootView?.findViewById<GameSeatView?>(R.id.player)?.bindPlayer(player)
                answerPlayer = player
            }
            // showBoard has just made operateContainer visible, so this later step is what keeps
            // the buttons hidden for audience members.
            if (context.role == GuessPrivateGameContext.Role.AUDIENCE) {
                operateContainer?.visibility = View.GONE
            }
        }
        AppMethodBeat.o(10449)
    }

    /**
     * Works like showQuestion, but takes the player straight from the entity instead of looking it
     * up in the game context.
     */
    private fun showAnswer(entity: AnswerEntity) {
        AppMethodBeat.i(10450)
        showBoard()
        showQuestionText(entity.questionContent)
        val context = renderContext.privateGameContext
        if (context != null) {
            val player = entity.answerPlayer
            if (player != null) {
                rootView?.findViewById<GameSeatView?>(R.id.player)?.bindPlayer(player)
                answerPlayer = player
            }
            if ((context as GuessPrivateGameContext).role == GuessPrivateGameContext.Role.AUDIENCE) {
                operateContainer?.visibility = View.GONE
            }
        }
        AppMethodBeat.o(10450)
    }

    /**
     * Hides every board part as well as the ready bubble; the seat is also reset through
     * setSeatStatus before it is hidden.
     */
    private fun hideBoard() {
        AppMethodBeat.i(10448)
        titleContainer?.visibility = View.GONE
        operateContainer?.visibility = View.GONE
        playerSeat?.visibility = View.GONE
        answerHint?.visibility = View.GONE
        rootView?.findViewById<GameSeatView?>(R.id.player)
            ?.setSeatStatus(0)
        rootView?.findViewById<GameSeatView?>(R.id.player)?.visibility = View.GONE
        rootView?.findViewById<TextView?>(R.id.tvReadyBub)?.visibility = View.GONE
        AppMethodBeat.o(10448)
    }

    private fun showBoard() {
        AppMethodBeat.i(10448)
        titleContainer?.visibility = View.VISIBLE
        operateContainer?.visibility = View.VISIBLE
        playerSeat?.visibility = View.VISIBLE
        answerHint?.visibility = View.VISIBLE
        AppMethodBeat.o(10448)
    }

    /**
     * Only hides the views; rootView and answerPlayer keep their values.
     */
    override fun release() {
        AppMethodBeat.i(10448)
        hideBoard()
        AppMethodBeat.o(10448)
    }

    /**
     * Each payload is cast without a check, so data must match the type tied to its message type
     * or the cast throws ClassCastException.
     */
    override fun onMessage(type: NativeGameBoardMessageType, data: Any?) {
        AppMethodBeat.i(10451)
        when (type) {
            NativeGameBoardMessageType.GUESS_QUESTION_SELECTED -> showQuestion(
                data as GameGuessSelectQuestionAttachment
            )
            NativeGameBoardMessageType.GUESS_ANSWER -> showAnswer(data as AnswerEntity)
            // In the END or GUESS stage the board hides whatever the payload holds; otherwise the
            // attachment decides.
            NativeGameBoardMessageType.GUESS_FRIEND_READY -> {
                val context =
                    if (renderContext != null && renderContext.privateGameContext != null) {
                        renderContext.privateGameContext as GuessPrivateGameContext
                    } else null
                if (context != null && context.stage === GuessPrivateGameContext.Stage.END) {
                    //游戏结束
                    hideBoard()
                    AppMethodBeat.o(10451)
                    return
                }
                if (context != null && context.stage === GuessPrivateGameContext.Stage.GUESS) {
                    hideBoard()
                    AppMethodBeat.o(10451)
                    return
                }
                val attachment = data as GameGuessFriendReadyAttachment
                // Two guess uids hide the board; with fewer, an audience member also gets a hidden
                // board, a player other than the one in attachment.ready sees the bubble, and the
                // ready player's own board hides. With no private context and no two uids, nothing
                // changes.
                if (attachment.getGuessUid()?.size == 2) {
                    hideBoard()
                } else if (renderContext != null && renderContext.privateGameContext != null) {
                    if ((renderContext.privateGameContext as GuessPrivateGameContext).role === GuessPrivateGameContext.Role.AUDIENCE) {
                        //观众身份
                        hideBoard()
                    } else {
                        // Only the bubble is made visible here; the rest of the board keeps its
                        // current visibility.
                        if (ChatRoomDriver.getInstance()?.getCurrentUid() != attachment.ready) {
                            //显示打招呼小气泡
                            rootView?.findViewById<TextView?>(R.id.tvReadyBub)?.visibility =
                                View.VISIBLE
                        } else {
                            hideBoard()
                        }
                    }
                }
            }
            NativeGameBoardMessageType.GUESS_END -> hideBoard()
            NativeGameBoardMessageType.GUESS_VOICE -> {
                val voice = data as SoundBroadcastAttachment
                // The ripple plays only in the ANSWER stage and only when the speaker's uid equals
                // the stored answering player's uid.
                if (renderContext != null
                    && renderContext.privateGameContext != null
                    && (renderContext.privateGameContext as GuessPrivateGameContext).stage === GuessPrivateGameContext.Stage.ANSWER
                    && (if (answerPlayer != null) answerPlayer?.uid else null) == voice.uid
                ) {
                    //出麦的是答题人，需要有波纹动画
                    rootView?.findViewById<GameSeatView?>(R.id.player)?.playRipple()
                }
            }
            else -> {}
        }
        AppMethodBeat.o(10451)
    }

    /**
     * Text starts at 18sp and is measured with the TextView's paint; if it is wider than
     * dp2px(303f) it drops to 16sp. It is then measured again at the new size, and if still wider
     * than dp2px(280f) it drops to 14sp.
     */
    private fun showQuestionText(questionContent: String) {
        AppMethodBeat.i(10452)
        rootView?.findViewById<TextView>(R.id.question_name)?.text = questionContent

        rootView?.findViewById<TextView>(R.id.question_name)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

        val width1 = rootView?.findViewById<TextView>(R.id.question_name)?.paint?.measureText(questionContent)

        if (width1 != null) {
            if (width1 > ScreenUtil.dp2px(287f + 16f)) {
                rootView?.findViewById<TextView>(R.id.question_name)
                    ?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
        }

        // Measured after the first shrink, so text that stays at 18sp but is wider than
        // dp2px(280f) goes straight to 14sp. For example, if dp2px(303f) is 909 and dp2px(280f) is
        // 840, a width of 900 skips 16sp.
        val width2 = rootView?.findViewById<TextView>(R.id.question_name)?.paint?.measureText(questionContent)

        if (width2 != null) {
            if (width2 > ScreenUtil.dp2px(280f)) {
                rootView?.findViewById<TextView>(R.id.question_name)
                    ?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
        }

        AppMethodBeat.o(10452)
    }

    init {
        AppMethodBeat.i(10453)
        AppMethodBeat.o(10453)
    }
}

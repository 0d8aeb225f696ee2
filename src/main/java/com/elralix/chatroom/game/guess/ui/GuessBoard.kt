/*
 * Runs a two-player stone, scissors and cloth round on the chat-room game board, plus an audience
 * role that only watches. render binds the views, fetches the game detail and builds a
 * GuessPrivateGameContext holding the players, the viewer's role and the stage. applyGameDetail
 * redraws the board from a detail, and onMessage updates it from incoming IM attachments. Each
 * stage change reads the old stage, sets the new one and broadcasts the old stage as
 * GUESS_STAGE_CHANGE. Choices go out through submitChoice, while resetRound, the Rx disposables
 * and the main-thread handler clear views and pending work.
 */
package com.elralix.chatroom.game.guess.ui

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.game.GameDetailInfoVO
import com.elralix.chatroom.game.NativeGameBoardContainer
import com.elralix.chatroom.game.NativeGameBoardMessageType
import com.elralix.chatroom.game.NativeGameRenderContext
import com.elralix.chatroom.game.guess.GuessPrivateGameContext
import com.elralix.chatroom.game.guess.entity.AnswerEntity
import com.elralix.chatroom.im.attachment.GameGuessFriendReadyAttachment
import com.elralix.chatroom.im.attachment.GameGuessGuessAttachment
import com.elralix.chatroom.im.attachment.SoundBroadcastAttachment
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.util.SvgaUtil
import com.elralix.net.exception.ApiException
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

/**
 * 猜拳游戏渲染容器
 */
class GuessBoard(
    nativeGameRenderContext: NativeGameRenderContext,
    parent: NativeGameBoardContainer?
) : NativeGameBoardContainer(nativeGameRenderContext, parent) {

    /**
     * Seat views: player index 0 is bound to the left seat and every later index to the right seat
     * in render. setSeatStatus and setSeatsVisible show them, hide them and set their status
     * codes.
     */
    private var leftSeat: GameSeatView? = null
    private var rightSeat: GameSeatView? = null
    /**
     * Static image of a side's choice, set through guessDrawable. Its visibility is also read as
     * "this side already shows a choice", for example in showWaitingHint and in the
     * opponent-chosen branch of onMessage.
     */
    internal var leftGuessImage: ImageView? = null
    internal var rightGuessImage: ImageView? = null
    /**
     * SVGA views that either loop while a side has chosen but its choice is still hidden, or play
     * once and then hand over to the matching guess image; see startGuessResultAnimation.
     */
    internal var leftSvga: SVGAImageView? = null
    internal var rightSvga: SVGAImageView? = null
    /**
     * Hint for a side that has not chosen yet; it is hidden whenever that side's image or
     * animation is shown.
     */
    internal var leftNotGuessLayout: LinearLayout? = null
    internal var rightNotGuessLayout: LinearLayout? = null

    /**
     * Timer row, its seconds label and the image shown in place of the timer. setCountdownVisible
     * switches between the timer and the image, and resetRound hides all of them.
     */
    private var timerLayout: LinearLayout? = null
    private var timeCountText: TextView? = null
    private var noTimerImage: ImageView? = null

    /**
     * Selection panel: a hint text and three choice images whose clicks submit codes 2, 1 and 3.
     * The panel's visibility doubles as "the local player has not chosen yet" in
     * autoSelectOnTimeout and updateHintText.
     */
    private var selectDescText: TextView? = null
    private var stoneImage: ImageView? = null
    private var scissorsImage: ImageView? = null
    private var clothImage: ImageView? = null
    /**
     * Win text, shown only to a local player who won the round.
     */
    private var victoryDesText: TextView? = null

    /**
     * Status line shared by players and audience, with a dot label animated by doIngAnimation.
     */
    private var otherDesLayout: LinearLayout? = null
    private var otherDesText: TextView? = null
    private var otherDesDotText: TextView? = null

    /**
     * Audience-only line naming the winner, with its own dot label.
     */
    private var viewerVictoryLayout: LinearLayout? = null
    private var viewerVictorNameText: TextView? = null
    private var viewerVictorDotText: TextView? = null

    /**
     * One drawable per side, both built from the same parsed result SVGA. They stay null until the
     * asynchronous parse in loadResultSvga completes.
     */
    private var leftDrawable: SVGADrawable? = null
    private var rightDrawable: SVGADrawable? = null

    /**
     * At most one countdown and one dot animation run at a time, because starting either one
     * disposes the subscription held here. dotCount is the number of dots shown and is shared by
     * whichever label is animating.
     */
    private var countdownDisposable: Disposable? = null
    private var dotsDisposable: Disposable? = null
    private var dotCount = 1
    /**
     * Main-looper handler for the 3000 ms delayed steps after a round result. GUESS_END and
     * release remove all of its pending callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Dispatches board messages by type. Every branch reads the GuessPrivateGameContext, which
     * stays null until the detail request in render succeeds. Several branches return early in the
     * END stage, and message types not listed here are ignored.
     */
    override fun onMessage(type: NativeGameBoardMessageType, payload: Any?) {
        when (type) {
            NativeGameBoardMessageType.GUESS_RESULT -> {
                val attachment = payload as GameGuessGuessAttachment
                val context =
                    renderContext.privateGameContext as GuessPrivateGameContext? ?: return
                if (context.getStage() == GuessPrivateGameContext.Stage.END) {
                    return
                }
                // Choice results are only handled in the GUESS stage; a result arriving in any
                // other stage is dropped.
                if (context.getStage() != GuessPrivateGameContext.Stage.GUESS) {
                    return
                }
                val role = context.getRole()

                // Audience members see both choices hidden until the round ends. Players see their
                // own choice at once, and only the opponent's choice stays hidden.
                if (role == GuessPrivateGameContext.Role.AUDIENCE) {
                    // 围观
                    if (attachment.hasGameRoundEnd()) {
                        // 最终结果
                        setCountdownVisible(false)
                        // A round-end message without result details is dropped here, after the
                        // countdown has already been hidden.
                        val resultDetailList = attachment.getGameResultDetail() ?: return
                        leftNotGuessLayout?.isVisible = false
                        rightNotGuessLayout?.isVisible = false
                        // Sets the stage to NEW on a draw and to QUESTION otherwise, before the
                        // animations start. This is why the delayed draw refetch in
                        // handleRoundResult finds the stage at NEW.
                        updateStageFromResult(attachment.getGameResult())
                        val uid2Role = context.findRole(attachment.uid ?: "")
                        if (uid2Role == GuessPrivateGameContext.Role.LEFT) {
                            leftNotGuessLayout?.isVisible = false
                            // Reveal sequence, for example when the left player's message arrives:
                            // the left SVGA plays once and swaps to the left choice image. Its
                            // finish callback then reveals, on the right, every detail entry whose
                            // uid differs from the sender's. Only after that does
                            // handleRoundResult show the winner or the draw text.
                            startGuessResultAnimation(
                                leftSvga, leftDrawable, 1,
                                leftGuessImage,
                                guessDrawable(attachment.guessType),
                                object : SVGAFinishedCallback {
                                    override fun onFinished() {
                                        resultDetailList.forEach { result ->
                                            if (result.uid != attachment.uid) {
                                                rightNotGuessLayout?.isVisible = false
                                                startGuessResultAnimation(
                                                    rightSvga, rightDrawable, 1,
                                                    rightGuessImage,
                                                    guessDrawable(result.guessType)
                                                )
                                            }
                                        }
                                        handleRoundResult(attachment.winner, attachment.getGameResult())
                                    }
                                }
                            )
                        } else if (uid2Role == GuessPrivateGameContext.Role.RIGHT) {
                            // Same sequence as the left case, with the sides swapped.
                            rightNotGuessLayout?.isVisible = false
                            startGuessResultAnimation(
                                rightSvga, rightDrawable, 1,
                                rightGuessImage, guessDrawable(
                                    attachment.guessType
                                ), object : SVGAFinishedCallback {
                                    override fun onFinished() {
                                        resultDetailList.forEach { result ->
                                            if (result.uid != attachment.uid) {
                                                leftNotGuessLayout?.isVisible = false
                                                startGuessResultAnimation(
                                                    leftSvga, leftDrawable, 1,
                                                    leftGuessImage,
                                                    guessDrawable(result.guessType)
                                                )
                                            }
                                        }
                                        handleRoundResult(attachment.winner, attachment.getGameResult())
                                    }
                                }
                            )
                        }
                    } else {
                        // Mid-round update for the audience: the status dots stop and both hint
                        // lines are hidden before the board marks which side has chosen.
                        stopDotAnimation()
                        otherDesLayout?.isVisible = false
                        viewerVictoryLayout?.isVisible = false
                        // 一方已出拳
                        val uid2Role = context.findRole(attachment.uid ?: "")
                        // The side that chose loops its hidden-choice animation, and the other
                        // side is shown as not chosen.
                        if (uid2Role == GuessPrivateGameContext.Role.LEFT) {
                            leftNotGuessLayout?.isVisible = false
                            leftGuessImage?.isVisible = false
                            startGuessResultAnimation(leftSvga, leftDrawable, -1)
                            rightNotGuessLayout?.isVisible = true
                        } else if (uid2Role == GuessPrivateGameContext.Role.RIGHT) {
                            rightNotGuessLayout?.isVisible = false
                            rightGuessImage?.isVisible = false
                            startGuessResultAnimation(rightSvga, rightDrawable, -1)
                            leftNotGuessLayout?.isVisible = true
                        }

                    }
                } else {
                    // 游戏中
                    if (attachment.hasGameRoundEnd()) {
                        // Round end for a player: only the opponent's side is animated from the
                        // detail list, because the local choice image was already set on click or
                        // by applyGameDetail.
                        setCountdownVisible(false)
                        leftNotGuessLayout?.isVisible = false
                        rightNotGuessLayout?.isVisible = false
                        updateStageFromResult(attachment.getGameResult())
                        if (role == GuessPrivateGameContext.Role.RIGHT) {
                            // handleRoundResult is chained to the opponent's reveal animation, so
                            // it runs once for each matching detail entry and only after that
                            // animation ends.
                            val player = context.findPlayer(GuessPrivateGameContext.Role.LEFT)
                            attachment.getGameResultDetail()?.forEach { result ->
                                if (result.uid == player?.getUid()) {
                                    leftNotGuessLayout?.isVisible = false
                                    startGuessResultAnimation(
                                        leftSvga, leftDrawable, 1,
                                        leftGuessImage,
                                        guessDrawable(result.guessType),
                                        object : SVGAFinishedCallback {
                                            override fun onFinished() {
                                                handleRoundResult(attachment.winner, attachment.getGameResult())
                                            }
                                        }
                                    )
                                }
                            }
                        } else {
                            val player = context.findPlayer(GuessPrivateGameContext.Role.RIGHT)
                            attachment.getGameResultDetail()?.forEach { result ->
                                if (result.uid == player?.getUid()) {
                                    rightNotGuessLayout?.isVisible = false
                                    startGuessResultAnimation(
                                        rightSvga, rightDrawable, 1,
                                        rightGuessImage,
                                        guessDrawable(result.guessType),
                                        object : SVGAFinishedCallback {
                                            override fun onFinished() {
                                                handleRoundResult(attachment.winner, attachment.getGameResult())
                                            }
                                        }
                                    )
                                }
                            }
                        }
                        // Returns so that a round-end message never falls through to the
                        // one-side-chosen handling below.
                        return
                    }
                    // The local player's own submission comes back as a message. Its image was
                    // already shown on click, so nothing more is drawn.
                    if (attachment.uid == ChatRoomDriver.getInstance()?.getCurrentUid()) {
                        return
                    }
                    // The opponent has chosen, so its hidden animation loops. The local not-chosen
                    // hint appears only while the local choice image is not visible, which keeps a
                    // choice made before this message.
                    if (role == GuessPrivateGameContext.Role.RIGHT) {
                        // 对方已出拳
                        leftNotGuessLayout?.isVisible = false
                        leftGuessImage?.isVisible = false
                        startGuessResultAnimation(leftSvga, leftDrawable, -1)
                        // 自己未出拳时展示未出拳状态
                        if (rightGuessImage?.isVisible != true) {
                            rightNotGuessLayout?.isVisible = true
                        }
                    } else {
                        // 对方已出拳
                        rightNotGuessLayout?.isVisible = false
                        rightGuessImage?.isVisible = false
                        startGuessResultAnimation(rightSvga, rightDrawable, -1)
                        // 自己未出拳时展示未出拳状态
                        if (leftGuessImage?.isVisible != true) {
                            leftNotGuessLayout?.isVisible = true
                        }
                    }
                }
            }

            // Clears the whole board without changing the stage.
            NativeGameBoardMessageType.GUESS_RESET -> {
                resetRound()
            }

            NativeGameBoardMessageType.GUESS_ANSWER_STAGE -> {
                // Moves to ANSWER and broadcasts the old stage, but only when a context exists.
                val context = renderContext.privateGameContext as GuessPrivateGameContext?
                if (context != null) {
                    val stage = context.getStage()
                    context.setStage(GuessPrivateGameContext.Stage.ANSWER)
                    broadcastMessage(NativeGameBoardMessageType.GUESS_STAGE_CHANGE, stage)
                }
                // Setting status 0 on both seats also makes them visible; resetRound then hides
                // the seats again and clears the rest of the board.
                setSeatStatus(0, null)
                resetRound()
            }

            NativeGameBoardMessageType.GUESS_FRIEND_READY -> {
                // Ready messages are ignored during END and GUESS. With no context yet, the
                // message still goes on to the guessUid check.
                val context = renderContext.privateGameContext as GuessPrivateGameContext?
                if (context != null) {
                    if (context.getStage() == GuessPrivateGameContext.Stage.END
                        || context.getStage() == GuessPrivateGameContext.Stage.GUESS
                    ) {
                        return
                    }
                }
                val attachment = payload as GameGuessFriendReadyAttachment
                // When getGuessUid returns exactly two entries, the board is rebuilt from a fresh
                // detail request in mode 0 instead of from this message. Any other size, or null,
                // continues below.
                if (attachment.getGuessUid()?.size == 2) {
                    fetchGameDetail()
                    return
                }
                val context2 =
                    renderContext.privateGameContext as GuessPrivateGameContext? ?: return
                val stage = context2.getStage()
                // A repeated ready message while the stage is already NEW changes nothing, so the
                // stage broadcast is not sent twice.
                if (stage == GuessPrivateGameContext.Stage.NEW) {
                    return
                }
                context2.setStage(GuessPrivateGameContext.Stage.NEW)
                broadcastMessage(NativeGameBoardMessageType.GUESS_STAGE_CHANGE, stage)
                // The audience sees both seats reset to status 0, no timer, and the
                // new-round-preparing hint with animated dots.
                if (context2.getRole() == GuessPrivateGameContext.Role.AUDIENCE) {
                    setSeatStatus(0, null)
                    setCountdownVisible(false)
                    hideAllViews()
                    otherDesLayout?.isVisible = true
                    otherDesText?.text = "新一轮准备中"
                    doIngAnimation(otherDesDotText)
                    return
                }
                // Only the local player's own ready message changes the board: the own seat gets
                // status 0, the other seat gets status 2, and the timer and round views are
                // cleared. A ready message from the opponent only changes the stage.
                if (ChatRoomDriver.getInstance()?.getCurrentUid() == attachment.ready) {
                    // 自己准备
                    if (context2.getRole() == GuessPrivateGameContext.Role.LEFT) {
                        setSeatStatus(0, leftSeat)
                        setSeatStatus(2, rightSeat)
                    } else {
                        setSeatStatus(0, rightSeat)
                        setSeatStatus(2, leftSeat)
                    }
                    setCountdownVisible(false)
                    hideAllViews()
                }
            }

            NativeGameBoardMessageType.GUESS_END -> {
                // Sets END before clearing, which the END checks in later handlers and delayed
                // steps depend on. Removing the handler's callbacks cancels any pending draw
                // refetch or question-selection broadcast.
                val context = renderContext.privateGameContext as GuessPrivateGameContext?
                if (context != null) {
                    val stage = context.getStage()
                    context.setStage(GuessPrivateGameContext.Stage.END)
                    broadcastMessage(NativeGameBoardMessageType.GUESS_STAGE_CHANGE, stage)
                    resetRound()
                    handler.removeCallbacksAndMessages(null)
                }
            }

            NativeGameBoardMessageType.GUESS_SOUND_BROADCAST -> {
                // The seat of the user in the sound broadcast shows a ripple. A uid that maps to
                // neither LEFT nor RIGHT shows nothing.
                val context =
                    renderContext.privateGameContext as GuessPrivateGameContext? ?: return
                if (context.getStage() == GuessPrivateGameContext.Stage.END) {
                    return
                }
                val uid = (payload as SoundBroadcastAttachment).uid
                val uid2Role = context.findRole(uid)
                if (uid2Role == GuessPrivateGameContext.Role.LEFT) {
                    leftSeat?.playRipple()
                } else if (uid2Role == GuessPrivateGameContext.Role.RIGHT) {
                    rightSeat?.playRipple()
                }
            }

            else -> {
            }
        }
    }

    /**
     * Views are bound before the click handlers are attached and before the detail response uses
     * them. The result SVGA parse runs alongside the detail request.
     */
    override fun render(group: ViewGroup) {
        bindViews(group)
        bindChoiceClicks()
        loadResultSvga()
        ChatRoomApi.getGameDetail(renderContext.gameInfo.gameId).subscribeWith(object :
            ApiSubscriber<GameDetailInfoVO>() {
            override fun handleData(vo: GameDetailInfoVO?) {
                super.handleData(vo)
                // A new context replaces any earlier one. Its GUESS stage is only a starting
                // point, which applyGameDetail overwrites from the detail.
                val context = GuessPrivateGameContext()
                val playerList = arrayListOf<GuessPrivateGameContext.GuessPlayer>()
                vo?.playerInfoList?.forEach { info ->
                    playerList.add(
                        GuessPrivateGameContext.GuessPlayer(
                            info.uid,
                            info.nickname,
                            info.avatar
                        )
                    )
                }
                context.setPlayers(playerList)
                // The role is derived from the current user's uid through findRole, using the
                // player list just set.
                context.setRole(context.findRole(ChatRoomDriver.getInstance()?.getCurrentUid()))
                context.setStage(GuessPrivateGameContext.Stage.GUESS)
                renderContext.privateGameContext = context

                // Player order defines the sides: index 0 binds to the left seat and every other
                // index to the right. applyGameDetail uses the same index rule for guessType
                // entries.
                context.getPlayers().forEachIndexed { index, player ->
                    if (index == 0) {
                        leftSeat?.bindPlayer(player)
                    } else {
                        rightSeat?.bindPlayer(player)
                    }
                }
                applyGameDetail(vo!!)
            }

            // Only ApiException messages are shown as a toast; any other error goes only to the
            // base subscriber.
            override fun onError(e: Throwable?) {
                super.onError(e)
                if (e is ApiException) {
                    showToast(e.message.toString())
                }
            }
        })
    }

    /**
     * Clears the views, the countdown and the dots through resetRound and cancels the delayed
     * handler steps; the stage is left unchanged.
     */
    override fun release() {
        resetRound()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Looks up every view in the inflated group by id. An id missing from the layout leaves its
     * field null, and the null-safe calls elsewhere then skip that view.
     */
    private fun bindViews(group: ViewGroup) {

        leftSeat = group.findViewById(R.id.leftPlayer)
        rightSeat = group.findViewById(R.id.rightPlayer)
        leftGuessImage = group.findViewById(R.id.ivLeftGameGuess)
        rightGuessImage = group.findViewById(R.id.ivRightGameGuess)
        leftSvga = group.findViewById(R.id.svgaLeftGameGuess)
        rightSvga = group.findViewById(R.id.svgaRightGameGuess)
        leftNotGuessLayout = group.findViewById(R.id.clLeftGameNotGuess)
        rightNotGuessLayout = group.findViewById(R.id.clRightGameNotGuess)
        CommonUtils.applyIconTypeface(group.findViewById<TextView>(R.id.tvLeftGameNotGuess))
        CommonUtils.applyIconTypeface(group.findViewById<TextView>(R.id.tvRightGameNotGuess))

        timerLayout = group.findViewById(R.id.llGameTimer)
        timeCountText = group.findViewById(R.id.tvTimeCount)
        // The seconds label uses a font loaded from the app's assets; the not-chosen and timer
        // icon texts get the icon typeface from CommonUtils.
        timeCountText?.typeface = Typeface.createFromAsset(
            group.context.assets, "fonts/DINAlternate-Bold.ttf"
        )
        CommonUtils.applyIconTypeface(group.findViewById<TextView>(R.id.tvTimeFont))
        noTimerImage = group.findViewById(R.id.ivllGameNoTimer)

        selectDescText = group.findViewById(R.id.tvGuessSelectDesc)
        stoneImage = group.findViewById(R.id.ivGuessSelectStone)
        scissorsImage = group.findViewById(R.id.ivGuessSelectScissors)
        clothImage = group.findViewById(R.id.ivGuessSelectCloth)
        victoryDesText = group.findViewById(R.id.tvGuessResultVictoryDes)

        otherDesLayout = group.findViewById(R.id.llGuessResultOtherDes)
        otherDesText = group.findViewById(R.id.tvGuessResultOtherDes)
        otherDesDotText = group.findViewById(R.id.tvGuessResultOtherDesDot)

        viewerVictoryLayout = group.findViewById(R.id.llGuessResultViewerVictoryDes)
        viewerVictorNameText = group.findViewById(R.id.tvGuessResultViewerVictorName)
        viewerVictorDotText = group.findViewById(R.id.tvGuessResultViewerVictorDesDot)
    }

    /**
     * The three click handlers differ only in drawable and code: stone submits 2, scissors 1 and
     * cloth 3, matching guessDrawable. Each handler is debounced by FastClickLimitUtil, shows the
     * choice on the local side at once, hides the panel through showWaitingHint, and then submits.
     */
    private fun bindChoiceClicks() {

        stoneImage?.setOnClickListener {
            if (!FastClickLimitUtil.isFastClick()) {
                val context = renderContext.privateGameContext
                // Only the LEFT and RIGHT roles draw the choice image; the hint and submission
                // below run in every case that passes the click debounce.
                if (context != null) {
                    val role = (context as GuessPrivateGameContext).getRole()
                    if (role == GuessPrivateGameContext.Role.LEFT) {
                        leftGuessImage?.setImageResource(R.drawable.chatroom_game_guess_stone)
                        leftGuessImage?.isVisible = true
                        leftNotGuessLayout?.isVisible = false
                    } else if (role == GuessPrivateGameContext.Role.RIGHT) {
                        rightGuessImage?.setImageResource(R.drawable.chatroom_game_guess_stone)
                        rightGuessImage?.isVisible = true
                        rightNotGuessLayout?.isVisible = false
                    }
                }
                showWaitingHint()
                submitChoice(2)
            }
        }
        scissorsImage?.setOnClickListener {
            if (!FastClickLimitUtil.isFastClick()) {
                val context = renderContext.privateGameContext
                if (context != null) {
                    val role = (context as GuessPrivateGameContext).getRole()
                    if (role == GuessPrivateGameContext.Role.LEFT) {
                        leftGuessImage?.setImageResource(R.drawable.chatroom_game_guess_scissors)
                        leftGuessImage?.isVisible = true
                        leftNotGuessLayout?.isVisible = false
                    } else if (role == GuessPrivateGameContext.Role.RIGHT) {
                        rightGuessImage?.setImageResource(R.drawable.chatroom_game_guess_scissors)
                        rightGuessImage?.isVisible = true
                        rightNotGuessLayout?.isVisible = false
                    }
                }
                showWaitingHint()
                submitChoice(1)
            }
        }
        clothImage?.setOnClickListener {
            if (!FastClickLimitUtil.isFastClick()) {
                val context = renderContext.privateGameContext
                if (context != null) {
                    val role = (context as GuessPrivateGameContext).getRole()
                    if (role == GuessPrivateGameContext.Role.LEFT) {
                        leftGuessImage?.setImageResource(R.drawable.chatroom_game_guess_cloth)
                        leftGuessImage?.isVisible = true
                        leftNotGuessLayout?.isVisible = false
                    } else if (role == GuessPrivateGameContext.Role.RIGHT) {
                        rightGuessImage?.setImageResource(R.drawable.chatroom_game_guess_cloth)
                        rightGuessImage?.isVisible = true
                        rightNotGuessLayout?.isVisible = false
                    }
                }
                showWaitingHint()
                submitChoice(3)
            }
        }
    }

    /**
     * Rebuilds the board from a GameDetailInfoVO for the current role. For both roles, a non-empty
     * questionContent means the answer stage. Next comes a decided round (result "1" for the
     * audience, gameStatus 2 for players). Otherwise the board shows the guessing stage with a
     * countdown. Mode 1 adds 3 seconds and is passed only by the draw refetch, which waits 3000
     * ms.
     */
    private fun applyGameDetail(vo: GameDetailInfoVO, mode: Int = 0) {
        val context = renderContext.privateGameContext as GuessPrivateGameContext? ?: return
        if (context.getStage() == GuessPrivateGameContext.Stage.END) {
            return
        }
        val role = context.getRole()
        if (role == GuessPrivateGameContext.Role.AUDIENCE) {
            // Answer stage: one GUESS_ANSWER message goes out for each known player other than the
            // winner, carrying the question, and then the board is cleared.
            if (!vo.questionContent.isNullOrEmpty()) {
                val stage = context.getStage()
                context.setStage(GuessPrivateGameContext.Stage.ANSWER)
                broadcastMessage(NativeGameBoardMessageType.GUESS_STAGE_CHANGE, stage)
                vo.playerInfoList?.forEach {
                    if (it.uid != vo.winner) {
                        val player = context.findPlayerByUid(it.uid)
                        if (player != null) {
                            broadcastMessage(
                                NativeGameBoardMessageType.GUESS_ANSWER, AnswerEntity(
                                    vo.questionContent!!, player
                                )
                            )
                        }

                    }
                }
                resetRound()
            } else if (vo.result == "1") {
                // Audience view of a decided round: the stage becomes QUESTION, the winner's seat
                // is marked, both recorded choices appear as static images, and the winner's name
                // is shown with animated dots.
                val stage = context.getStage()
                context.setStage(GuessPrivateGameContext.Stage.QUESTION)
                broadcastMessage(NativeGameBoardMessageType.GUESS_STAGE_CHANGE, stage)
                // 本局有输赢
                if (context.findRole(vo.winner) == GuessPrivateGameContext.Role.LEFT) {
                    // Any winner uid that does not map to LEFT marks the right seat.
                    setSeatStatus(1, leftSeat)
                } else {
                    setSeatStatus(1, rightSeat)
                }
                // The callbacks are detached before stopping, so no earlier one-shot animation can
                // swap in an image over the static images set below.
                leftSvga?.callback = null
                rightSvga?.callback = null
                leftSvga?.stopAnimation()
                rightSvga?.stopAnimation()
                leftNotGuessLayout?.isVisible = false
                rightNotGuessLayout?.isVisible = false
                // Every recorded choice is shown as a static image by index; entries with
                // guessType 0 are skipped and leave that side empty.
                vo.playerInfoList?.forEachIndexed { playerIndex, playerInfo ->
                    if (playerInfo.guessType != 0) {
                        if (playerIndex == 0) {
                            leftGuessImage?.setImageResource(guessDrawable(playerInfo.guessType))
                            leftGuessImage?.isVisible = true
                            leftNotGuessLayout?.isVisible = false
                        } else {
                            rightGuessImage?.setImageResource(guessDrawable(playerInfo.guessType))
                            rightGuessImage?.isVisible = true
                            rightNotGuessLayout?.isVisible = false
                        }
                    }
                }

                val winnerPlayer = context.findPlayerByUid(vo.winner)
                viewerVictorNameText?.text = winnerPlayer?.getNickname()
                viewerVictoryLayout?.isVisible = true
                doIngAnimation(viewerVictorDotText)
                setCountdownVisible(false)
            } else {
                val stage = context.getStage()
                context.setStage(GuessPrivateGameContext.Stage.GUESS)
                broadcastMessage(NativeGameBoardMessageType.GUESS_STAGE_CHANGE, stage)
                setSeatStatus(0, null)
                // hasGuess records whether any entry has a choice. Each entry with a choice loops
                // its own side's hidden animation and resets the other side to not chosen.
                var hasGuess = false
                vo.playerInfoList?.forEachIndexed { playerIndex, playerInfo ->
                    if (playerInfo.guessType != 0) {
                        if (playerIndex == 0) {
                            leftNotGuessLayout?.isVisible = false
                            leftGuessImage?.isVisible = false
                            startGuessResultAnimation(leftSvga, leftDrawable, -1)
                            rightSvga?.callback = null
                            rightSvga?.stopAnimation()
                            rightNotGuessLayout?.isVisible = true
                        } else {
                            rightNotGuessLayout?.isVisible = false
                            rightGuessImage?.isVisible = false
                            startGuessResultAnimation(rightSvga, rightDrawable, -1)
                            leftSvga?.callback = null
                            leftSvga?.stopAnimation()
                            leftNotGuessLayout?.isVisible = true
                        }
                        hasGuess = true
                    }
                }
                // This check runs after every player has been checked. It shows "waiting for
                // both" only when no player has a guess.
                if (!hasGuess) {
                    // 未出拳
                    rightSvga?.callback = null
                    rightSvga?.stopAnimation()
                    rightNotGuessLayout?.isVisible = true
                    leftSvga?.callback = null
                    leftSvga?.stopAnimation()
                    leftNotGuessLayout?.isVisible = true
                    otherDesLayout?.isVisible = true
                    otherDesText?.text = "等待双方出拳"
                    doIngAnimation(otherDesDotText)
                }

                // Example: countDownSeconds 20 in mode 1 starts the timer at 23.
                // setCountdownVisible then clamps the value into 0..60.
                setCountdownVisible(
                    true,
                    if (mode == 1) vo.countDownSeconds + 3 else vo.countDownSeconds
                )
            }
        } else {
            // Player view, checked in the same order as for the audience, but decided rounds are
            // detected by gameStatus 2 instead of result.
            if (!vo.questionContent.isNullOrEmpty()) {
                val stage = context.getStage()
                context.setStage(GuessPrivateGameContext.Stage.ANSWER)
                broadcastMessage(NativeGameBoardMessageType.GUESS_STAGE_CHANGE, stage)
                vo.playerInfoList?.forEach {
                    if (it.uid != vo.winner) {
                        val player = context.findPlayerByUid(it.uid)
                        if (player != null) {
                            broadcastMessage(
                                NativeGameBoardMessageType.GUESS_ANSWER, AnswerEntity(
                                    vo.questionContent!!, player
                                )
                            )
                        }

                    }
                }
                resetRound()
            } else if (vo.gameStatus == 2) {
                // The winning local player goes straight to question selection. Otherwise the
                // winner's seat is marked and the waiting text runs.
                if (context.findRole(vo.winner) == context.getRole()) {
                    // 自己胜出，展示选题
                    val stage = context.getStage()
                    context.setStage(GuessPrivateGameContext.Stage.QUESTION)
                    broadcastMessage(NativeGameBoardMessageType.GUESS_STAGE_CHANGE, stage)
                    // context1 is read again from renderContext after the stage was set, and the
                    // selection broadcast is skipped if the stage is END.
                    val context1 =
                        renderContext.privateGameContext as GuessPrivateGameContext? ?: return
                    if (context1.getStage() != GuessPrivateGameContext.Stage.END) {
                        broadcastMessage(
                            NativeGameBoardMessageType.GUESS_START_SELECT_QUESTION,
                            null
                        )
                    }
                } else {
                    if (context.findRole(vo.winner) == GuessPrivateGameContext.Role.LEFT) {
                        leftSeat?.let { setSeatStatus(1, it) }
                    } else {
                        rightSeat?.let { setSeatStatus(1, it) }
                    }
                    victoryDesText?.isVisible = false
                    otherDesText?.text = "对方胜出，正在选题中"
                    otherDesLayout?.isVisible = true
                    doIngAnimation(otherDesDotText)
                    val stage = context.getStage()
                    context.setStage(GuessPrivateGameContext.Stage.QUESTION)
                    broadcastMessage(NativeGameBoardMessageType.GUESS_STAGE_CHANGE, stage)
                }
            } else {
                val stage = context.getStage()
                context.setStage(GuessPrivateGameContext.Stage.GUESS)
                broadcastMessage(NativeGameBoardMessageType.GUESS_STAGE_CHANGE, stage)
                setSeatStatus(0, null)
                // Guessing stage: both animations and both not-chosen hints are cleared first.
                // Then each recorded choice is drawn, the opponent's as a looping hidden animation
                // and the local player's as its static image.
                leftSvga?.callback = null
                leftSvga?.stopAnimation()
                leftNotGuessLayout?.isVisible = false
                rightSvga?.callback = null
                rightSvga?.stopAnimation()
                rightNotGuessLayout?.isVisible = false
                var selfGuess = false
                vo.playerInfoList?.forEachIndexed { playerIndex, playerInfo ->
                    if (playerInfo.guessType != 0) {
                        // Index 1 is the opponent of LEFT and index 0 is the opponent of RIGHT;
                        // the remaining index is the local player's own entry and sets selfGuess.
                        if (role == GuessPrivateGameContext.Role.LEFT && playerIndex == 1) {
                            rightNotGuessLayout?.isVisible = false
                            rightGuessImage?.isVisible = false
                            startGuessResultAnimation(rightSvga, rightDrawable, -1)
                        } else if (role == GuessPrivateGameContext.Role.RIGHT && playerIndex == 0) {
                            leftNotGuessLayout?.isVisible = false
                            leftGuessImage?.isVisible = false
                            startGuessResultAnimation(leftSvga, leftDrawable, -1)
                        } else {
                            if (role == GuessPrivateGameContext.Role.LEFT) {
                                leftNotGuessLayout?.isVisible = false
                                leftGuessImage?.setImageResource(guessDrawable(playerInfo.guessType))
                                leftGuessImage?.isVisible = true
                            } else {
                                rightNotGuessLayout?.isVisible = false
                                rightGuessImage?.setImageResource(guessDrawable(playerInfo.guessType))
                                rightGuessImage?.isVisible = true
                            }
                            selfGuess = true
                        }
                    }
                }
                // If the local player already chose, the panel stays hidden and the opponent hint
                // may show; otherwise the choice panel opens.
                if (selfGuess) {
                    showWaitingHint()
                } else {
                    setSelectPanelVisible(true)
                }
                setCountdownVisible(
                    true,
                    if (mode == 1) vo.countDownSeconds + 3 else vo.countDownSeconds
                )
            }
        }
    }

    /**
     * Clears the board before applying a fresh detail, so applyGameDetail always draws onto an
     * empty board. Failures are left to the base ApiSubscriber handling.
     */
    private fun fetchGameDetail(mode: Int = 0) {
        ChatRoomApi.getGameDetail(renderContext.gameInfo.gameId).subscribeWith(object :
            ApiSubscriber<GameDetailInfoVO>() {
            override fun handleData(vo: GameDetailInfoVO?) {
                resetRound()
                applyGameDetail(vo!!, mode)
            }
        })
    }

    /**
     * Plays a side's SVGA in one of two modes. With loop -1 it repeats without end, showing a
     * hidden choice. With loop 1 it plays once, then shows drawableRes in imageView, hides the
     * SVGA and calls callback. Any other loop value only makes the view visible and stops it.
     */
    private fun startGuessResultAnimation(
        svga: SVGAImageView?,
        drawable: SVGADrawable?,
        loop: Int,
        imageView: ImageView? = null,
        drawableRes: Int = 0,
        callback: SVGAFinishedCallback? = null
    ) {
        if (svga?.isVisible == true) {
        } else {
            svga?.isVisible = true
        }

        // Detaching the callback before stopping keeps an earlier one-shot callback on this view
        // from running its image swap or chained step.
        svga?.callback = null
        if (svga?.isAnimating() == true) {
            svga.stopAnimation()
        }
        if (loop == -1) {
            // 无限播放
            svga?.loops = loop
            // The drawable is null until loadResultSvga completes, in which case the view gets no
            // drawable to play.
            svga?.setImageDrawable(drawable)
            svga?.startAnimation()
        } else if (loop == 1) {
            // 结果播放
            svga?.loops = loop
            svga?.setImageDrawable(drawable)
            svga?.callback = object : SVGACallback {
                override fun onPause() {
                }

                // The order is image first, then the SVGA is hidden, then the caller's step runs.
                // A chained reveal or handleRoundResult therefore already sees this side's image
                // visible.
                override fun onFinished() {
                    imageView?.setImageResource(drawableRes)
                    imageView?.isVisible = true
                    svga?.isVisible = false
                    callback?.onFinished()
                }

                override fun onRepeat() {
                }

                override fun onStep(frame: Int, percentage: Double) {
                }
            }
            svga?.startAnimation()
        }
    }

    /**
     * Parses the bundled result SVGA asynchronously and builds a separate drawable for each side
     * from the one video entity. A failed parse leaves both drawables null.
     */
    private fun loadResultSvga() {
        SvgaUtil.parseFromString(
            "svga/chatroom_game_guess_guess_result.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    leftDrawable = SVGADrawable(videoItem)
                    rightDrawable = SVGADrawable(videoItem)
                }

                override fun onError() {}
            })
    }

    /**
     * Maps guess codes to images: 1 is scissors, 2 is stone and 3 is cloth. Any other value,
     * including 0, gives -1.
     */
    internal fun guessDrawable(guessType: Int): Int {
        return when (guessType) {
            1 -> R.drawable.chatroom_game_guess_scissors
            2 -> R.drawable.chatroom_game_guess_stone
            3 -> R.drawable.chatroom_game_guess_cloth
            else -> -1
        }
    }

    /**
     * Hides the choice panel, then shows the opponent's not-chosen hint only when the opponent has
     * no shown image (GONE) and no running SVGA. Example: if LEFT picks while the right SVGA is
     * looping, the right hint stays hidden.
     */
    private fun showWaitingHint() {
        setSelectPanelVisible(false)
        val context = renderContext.privateGameContext as GuessPrivateGameContext? ?: return
        val role = context.getRole()
        if (role == GuessPrivateGameContext.Role.LEFT) {
            if (rightGuessImage?.isGone == true && rightSvga?.isAnimating() == false) {
                rightNotGuessLayout?.isVisible = true
            }
        } else if (role == GuessPrivateGameContext.Role.RIGHT) {
            if (leftGuessImage?.isGone == true && leftSvga?.isAnimating() == false) {
                leftNotGuessLayout?.isVisible = true
            }
        }
    }

    /**
     * Result "2" (a draw) moves the stage to NEW; anything else, including null, moves it to
     * QUESTION. The old stage is broadcast in both cases.
     */
    private fun updateStageFromResult(result: String?) {
        val context = renderContext.privateGameContext as GuessPrivateGameContext? ?: return
        if (result == "2") {
            // 平局
            val stage = context.getStage()
            context.setStage(GuessPrivateGameContext.Stage.NEW)
            broadcastMessage(NativeGameBoardMessageType.GUESS_STAGE_CHANGE, stage)
        } else {
            // 非平局
            val stage = context.getStage()
            context.setStage(GuessPrivateGameContext.Stage.QUESTION)
            broadcastMessage(NativeGameBoardMessageType.GUESS_STAGE_CHANGE, stage)
        }
    }

    /**
     * Shows the outcome of a round for the winner uid. The audience gets the winner's name; the
     * local player gets either the win text and a delayed question selection, or the waiting text.
     */
    internal fun handleRoundResult(uid: String?, result: String?) {

        if (result == "2") {
            // 平局，重新出拳
            stopDotAnimation()
            viewerVictoryLayout?.isVisible = false
            victoryDesText?.isVisible = false
            otherDesText?.text = "平局将重新出拳"
            otherDesDotText?.isVisible = false
            otherDesLayout?.isVisible = true
            // After 3000 ms the detail is refetched in mode 1, but only if the stage is still NEW.
            // GUESS_END and release remove this step, and any other stage change makes the check
            // fail.
            handler.postDelayed({
                val context = renderContext.privateGameContext as GuessPrivateGameContext?
                        ?: return@postDelayed
                if (context.getStage() == GuessPrivateGameContext.Stage.NEW) {
                    fetchGameDetail(1)
                }
            }, 3000)
            return
        }

        // For a decided round, every branch below gives the winner's seat status 1. A uid that
        // does not map to LEFT marks the right seat.
        val context = renderContext.privateGameContext as GuessPrivateGameContext? ?: return
        if (context.getRole() == GuessPrivateGameContext.Role.AUDIENCE) {
            stopDotAnimation()
            otherDesLayout?.isVisible = false
            victoryDesText?.isVisible = false
            // 有胜负，围观
            if (context.findRole(uid) == GuessPrivateGameContext.Role.LEFT) {
                leftSeat?.let { setSeatStatus(1, it) }
            } else {
                rightSeat?.let { setSeatStatus(1, it) }
            }
            val player = context.findPlayerByUid(uid)
            viewerVictorNameText?.text = player?.getNickname()
            viewerVictoryLayout?.isVisible = true
            doIngAnimation(viewerVictorDotText)
            return
        }

        // The local player won: the win text is shown, and after 3000 ms
        // GUESS_START_SELECT_QUESTION is broadcast unless the game has reached END in the
        // meantime.
        if (context.findRole(uid) == context.getRole()) {
            // 有胜负，胜利
            if (context.findRole(uid) == GuessPrivateGameContext.Role.LEFT) {
                leftSeat?.let { setSeatStatus(1, it) }
            } else {
                rightSeat?.let { setSeatStatus(1, it) }
            }
            stopDotAnimation()
            otherDesLayout?.isVisible = false
            victoryDesText?.isVisible = true
            // 3 秒后进入选题
            handler.postDelayed({
                val context = renderContext.privateGameContext as GuessPrivateGameContext?
                        ?: return@postDelayed
                if (context.getStage() != GuessPrivateGameContext.Stage.END) {
                    broadcastMessage(
                        NativeGameBoardMessageType.GUESS_START_SELECT_QUESTION,
                        null
                    )
                }
            }, 3000)
        } else {
            // 有胜负，失败
            if (context.findRole(uid) == GuessPrivateGameContext.Role.LEFT) {
                leftSeat?.let { setSeatStatus(1, it) }
            } else {
                rightSeat?.let { setSeatStatus(1, it) }
            }
            // The local player lost: the animated waiting text replaces the win text.
            victoryDesText?.isVisible = false
            otherDesText?.text = "对方胜出，正在选题中"
            otherDesLayout?.isVisible = true
            doIngAnimation(otherDesDotText)
        }
    }

    /**
     * setCountdownVisible(false) shows noTimerImage, so the image is hidden again after that call.
     * The seats are also hidden and reset to status 0.
     */
    private fun resetRound() {
        setSeatsVisible(false)
        hideAllViews()
        setCountdownVisible(false)
        setSelectPanelVisible(false)
        timerLayout?.isVisible = false
        noTimerImage?.isVisible = false
    }


    /**
     * Makes both seats visible first. A null target applies the status to both seats; otherwise
     * only target gets it.
     */
    private fun setSeatStatus(status: Int, target: GameSeatView?) {
        if (leftSeat?.isVisible != true) {
            leftSeat?.isVisible = true
        }
        if (rightSeat?.isVisible != true) {
            rightSeat?.isVisible = true
        }
        if (target == null) {
            leftSeat?.setSeatStatus(status)
            rightSeat?.setSeatStatus(status)
        } else {
            target.setSeatStatus(status)
        }
    }

    /**
     * When hiding, both statuses are reset to 0 before the seats are hidden.
     */
    private fun setSeatsVisible(visible: Boolean) {
        if (visible) {
            leftSeat?.isVisible = true
            rightSeat?.isVisible = true
        } else {
            leftSeat?.setSeatStatus(0)
            rightSeat?.setSeatStatus(0)
            leftSeat?.isVisible = false
            rightSeat?.isVisible = false
        }
    }

    /**
     * Shows or hides the hint and all three choice images together.
     */
    private fun setSelectPanelVisible(visible: Boolean) {
        if (visible) {
            selectDescText?.isVisible = true
            stoneImage?.isVisible = true
            scissorsImage?.isVisible = true
            clothImage?.isVisible = true
        } else {
            selectDescText?.isVisible = false
            stoneImage?.isVisible = false
            scissorsImage?.isVisible = false
            clothImage?.isVisible = false
        }
        // The hint is reset to the default on every call, so the 30-second auto-choice text from
        // updateHintText is replaced whenever the panel is shown or hidden.
        selectDescText?.text = "· 请选择出拳，胜利者提问 ·"
    }

    /**
     * Clears both sides, every status line and the dots. Seats, timer and selection panel are left
     * as they are, and callbacks are detached before the SVGAs are stopped.
     */
    private fun hideAllViews() {
        leftGuessImage?.isVisible = false
        rightGuessImage?.isVisible = false
        leftSvga?.callback = null
        rightSvga?.callback = null
        leftSvga?.stopAnimation()
        rightSvga?.stopAnimation()
        leftSvga?.isVisible = false
        rightSvga?.isVisible = false
        leftNotGuessLayout?.isVisible = false
        rightNotGuessLayout?.isVisible = false
        stopDotAnimation()

        victoryDesText?.isVisible = false

        otherDesLayout?.isVisible = false

        viewerVictoryLayout?.isVisible = false
    }

    /**
     * Showing clamps the seconds into 0..60, writes the first value and starts the countdown.
     * Hiding disposes the countdown and shows noTimerImage. Example: 75 shows 60s and -4 shows 0s.
     */
    private fun setCountdownVisible(
        visible: Boolean,
        countdownSeconds: Int = 60
    ) {
        if (visible) {
            val seconds = when {
                countdownSeconds < 0 -> 0
                countdownSeconds > 60 -> 60
                else -> countdownSeconds
            }
            timerLayout?.isVisible = true
            timeCountText?.text = "${seconds}s"
            noTimerImage?.isVisible = false
            startCountdown(seconds)
        } else {
            countdownDisposable?.dispose()
            timerLayout?.isVisible = false
            noTimerImage?.isVisible = true
        }
    }

    /**
     * intervalRange emits 0..seconds, one value per second starting at once, so the label runs
     * from seconds down to 0s. After the 0, the stream completes and autoSelectOnTimeout runs.
     * Example: seconds 5 shows 5s, 4s, 3s, 2s, 1s and 0s, about 5 seconds after the start.
     */
    private fun startCountdown(seconds: Int) {
        countdownDisposable?.dispose()
        countdownDisposable = Flowable.intervalRange(0, seconds + 1L, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread()).doOnNext {
                val current = seconds - it
                timeCountText?.text = "${current}s"
                // A countdown that starts below 30 never reaches this check, so its hint text
                // keeps the default.
                if (current == 30L) {
                    updateHintText()
                }
            }
            .doOnComplete(Action {
                // 超时，自动出拳
                autoSelectOnTimeout()
            })
            .subscribe()
    }

    /**
     * Only players whose selection panel is still open see the auto-choice warning.
     */
    private fun updateHintText() {
        val context = renderContext.privateGameContext as GuessPrivateGameContext? ?: return
        if (context.getRole() != GuessPrivateGameContext.Role.AUDIENCE) {
            if (selectDescText?.isVisible == true) {
                selectDescText?.text = "· 倒计时结束后将自动出拳 ·"
            }
        }
    }

    /**
     * Runs at the end of the countdown and acts only for a local player in GUESS whose panel is
     * still open. A choice click hides the panel through showWaitingHint. Disposing the countdown
     * does not complete the stream, so a hidden timer never leads here.
     */
    private fun autoSelectOnTimeout() {
        val context = renderContext.privateGameContext as GuessPrivateGameContext? ?: return
        if (context.getStage() != GuessPrivateGameContext.Stage.GUESS) {
            return
        }
        if (context.getRole() == GuessPrivateGameContext.Role.AUDIENCE) {
            return
        }
        if (selectDescText?.isVisible != true) {
            return
        }
        // random() on 1..3 includes both ends, so any of the codes 1, 2 or 3 can be chosen.
        val choice = IntRange(1, 3).random()
        if (context.getRole() == GuessPrivateGameContext.Role.LEFT) {
            leftGuessImage?.setImageResource(guessDrawable(choice))
            leftGuessImage?.isVisible = true
            leftNotGuessLayout?.isVisible = false
        } else {
            rightGuessImage?.setImageResource(guessDrawable(choice))
            rightGuessImage?.isVisible = true
            rightNotGuessLayout?.isVisible = false
        }
        showWaitingHint()
        submitChoice(choice)
        showToast("因长时间未操作，系统已自动为你出拳")
    }

    /**
     * Replaces any running dot animation, even one on another label, and cycles the label through
     * one to three dots each second for up to 500 ticks. Example: the ticks give ".", "..", "..."
     * and then "." again. A null label only stops the earlier animation.
     */
    private fun doIngAnimation(label: TextView?) {
        dotsDisposable?.dispose()
        label?.let { textView ->
            dotCount = 0
            textView.isVisible = true
            textView.text = "."
            dotsDisposable = Flowable.intervalRange(0, 500, 0, 1, TimeUnit.SECONDS).observeOn(
                AndroidSchedulers.mainThread()
            )
                .doOnNext {
                    dotCount++
                    if (dotCount > 3) {
                        dotCount = 1
                    }
                    textView.text = buildString {
                        for (i in 1..dotCount) {
                            append('.')
                        }
                    }
                }
                .doOnComplete(Action { })
                .subscribe()
        }
    }

    /**
     * Step run after a one-shot result SVGA has swapped in its image; it chains the second reveal
     * and handleRoundResult.
     */
    interface SVGAFinishedCallback {
        fun onFinished()
    }

    /**
     * Stops the dots without hiding or resetting the label, which keeps its last text.
     */
    private fun stopDotAnimation() {
        dotsDisposable?.dispose()
    }

    /**
     * Sends the choice code for the current room and game; a successful response draws nothing
     * here.
     */
    private fun submitChoice(choice: Int) {
        ChatRoomApi.submitGuess(
            ChatRoomDriver.getInstance()?.getRoomId(),
            renderContext.gameInfo.gameId,
            choice
        ).subscribeWith(object : ApiSubscriber<Boolean>() {
            // On error, a second request is made only while the stage is still GUESS, and its
            // result is not observed here.
            override fun handleError(e: Throwable?) {
                val context = renderContext.privateGameContext ?: return
                if ((context as GuessPrivateGameContext).getStage() != GuessPrivateGameContext.Stage.GUESS) {
                    return
                }
                ChatRoomApi.submitGuess(
                    ChatRoomDriver.getInstance()?.getRoomId(),
                    renderContext.gameInfo.gameId,
                    choice
                ).subscribe()
            }
        })
    }
}

/*
 * Runs the client side of a multi-seat linked game whose game code is WHO_IS_SPY. It turns room
 * messages, SEI frames, live events and API results into changes on the shared
 * LiveMultiLinkGameData.current() object, and into updates of a MultiLinkSpyView panel and result
 * dialogs. Users who hold a seat follow room messages and their own turn timers. Other viewers,
 * and an anchor on a seat, follow SEI data, which can start a delayed API fetch whose result is
 * applied through formApiUpUI. releaseAll is reached from gameEnd, room exit and destroy; it
 * cancels timers, releases the view and clears the shared game data and the message filter.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.spy

import android.view.ViewStub
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.parseIntOrZero
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.MultiLinkGameEndMessage
import com.ixrovio.baselive.im.msg.MultiLinkGameSpyResultVoteMessage
import com.ixrovio.baselive.im.msg.MultiLinkGameSpyVotingMessage
import com.ixrovio.baselive.im.msg.MultiLinkGameStartMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.MultiLinkGameObserver
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.MultiLinkSpyResultInfo
import com.ixrovio.live.liveroom.common.entity.GiftPanelState
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData
import com.ixrovio.live.liveroom.gamecontainer.link.spy.weight.MultiLinkSpyView
import com.ixrovio.live.utils.EventDebugUtil
import com.ixrovio.livecommon.link.widget.LiveLinkMultiSeatContainer
import com.ixrovio.livecommon.util.LcLinkCommonUtils
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.imservice.attchment.CustomAttachment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.formatResString
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.utils.toLogString
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Receives its inputs three ways: as a LiveComponent (events and room messages), as a
 * MultiLinkGameObserver (SEI game end, spectator join, gift panel) and as the spy view's listener
 * (votes). Every early return calls AppMethodBeat.o with the same id as the matching
 * AppMethodBeat.i.
 */
class LiveMultiLinkSpyComponent : LiveComponent(),
    MultiLinkGameObserver, MultiLinkSpyView.MultiLinkSpyViewListener {

    companion object {
        /**
         * Extra seconds added after the vote end time before startVoting fetches the result from
         * the API.
         */
        const val VOTE_BEGIN_UNTIL_RESULT = 5L
        /**
         * Default delay in seconds for getSpyInfoFormApi, used when a vote RTC event triggers a
         * fetch.
         */
        const val COUNT_REQ_API_DELAY_TIME = 2L
        //投票结果类型
        const val VOTE_RESULT_TYPE_GOON = 2
        const val VOTE_RESULT_TYPE_OUT = 1
    }

    /**
     * Handle of the pending delayed API fetch; cancelDelayJob disposes it, so at most one fetch is
     * ever pending.
     */
    private var disposable: Disposable? = null
    /**
     * Handle of the pending delayed roundStart scheduled by turnToNext.
     */
    private var turnToNextDisposable: Disposable? = null
    /**
     * Cache behind liveLinkMultiView; it is filled on first successful lookup and never reset
     * here.
     */
    private var viewMultiLink: LiveLinkMultiSeatContainer? = null
    /**
     * Maps a message type to the newest timestamp handled for it; filterMessage reads and writes
     * it.
     */
    private var msgFilterMap = HashMap<Int, Long>()
    private var mSpyView: MultiLinkSpyView? = null
    /**
     * Lazy, so the manager is created with the fragment manager available on first use, which may
     * be onDestroy.
     */
    private val mSpyDialogManager: LiveMultiLinkSpyResultDialogManager by lazy { LiveMultiLinkSpyResultDialogManager(currentFragmentManager) }

    /**
     * Resolves the seat container once and caches it. If the outer frame is not yet in the
     * hierarchy, its ViewStub is inflated. When a cover title is set, the seat view is looked up
     * one level deeper (frame, then linkMultiContainer, then multiLinkSeat).
     */
    private val liveLinkMultiView: LiveLinkMultiSeatContainer?
        get() {
            if (viewMultiLink == null) {
                viewMultiLink = if (LiveRepository.getInstance().isCoverTitleSet()) {
                    val flLinkMulti = getView<FrameLayout>(R.id.linkMultiContainer)
                        ?: (getView<ViewStub>(R.id.linkMultiSeatViewStub)?.inflate() as FrameLayout?)
                    flLinkMulti?.findViewById<FrameLayout>(R.id.linkMultiContainer)?.findViewById(R.id.multiLinkSeat)
                } else {
                    val flLinkMulti = getView<FrameLayout>(R.id.linkMultiContainer)
                        ?: (getView<ViewStub>(R.id.linkMultiSeatViewStub)?.inflate() as FrameLayout?)
                    flLinkMulti?.findViewById(R.id.linkMultiSeatContainer)
                }
            }
            return viewMultiLink
        }

    /**
     * Dispatches three live events. A vote RTC event schedules an API fetch with the default 2
     * second delay, except in vote phase 2. A seat-down event during an active game removes that
     * seat from the game data. The current user going up to a mic, when this is not a
     * reconnection, ends the game locally.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(93085)
        if (event is LiveEvent.MultiLinkSpyVoteRtcEvent) {
            //该投票阶段下不请求接口
            if (LiveMultiLinkGameData.current().getVotePhase() == 2) {
                AppMethodBeat.o(93085)
                return
            }
            getSpyInfoFormApi()
        } else if (event is LiveEvent.MultiLinkSeatDownEvent) {
            if (!LiveMultiLinkGameData.current().isGameActive()) {
                AppMethodBeat.o(93085)
                return
            }
            /**
             * 座位存在变化, 移除该座位号
             */
            LiveMultiLinkGameData.current().getSeatNumbers()?.removeAll { seatNum ->
                seatNum == event.seatNumber
            }
            LiveMultiLinkGameData.current().getVotedSeats()?.removeAll { seatNum ->
                seatNum == event.seatNumber
            }
            /**
             * 兼容已在发言阶段,用户下麦的情况
             */
            if (LiveMultiLinkGameData.current().getSpeakingSeat() == event.seatNumber) {
                LiveMultiLinkGameData.current().resetSpeaker()
                if (LiveMultiLinkGameData.current().getVotePhase() == 3) {
                    turnToNextDisposable?.dispose()
                    turnToNextDisposable = null
                    LiveMultiLinkGameData.current().setWaitingVote(true)
                } else {
                    LiveMultiLinkGameData.current().setWaitingVote(false)
                }
            }
            mSpyView?.refreshMainPanel()
        } else if (event is LiveEvent.MultiLinkUserUpMicEvent) {
            if (isCurrentUserId(event.uid) && event.isNotReconnection) {
                gameEnd()
            }
        }
        AppMethodBeat.o(93085)
    }


    /**
     * Handles four room message types on the UI thread. Only start and end messages are checked
     * for the WHO_IS_SPY code. End, voting and vote-result messages pass through filterMessage
     * first. The start message is not timestamp filtered and instead relies on shouldStart.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(93077)
        if (message is MultiLinkGameStartMessage) {
            if (!isSpyGame((message as? MultiLinkGameStartMessage)?.gameCode)) {
                AppMethodBeat.o(93077)
                return
            }
            runOnUiThread {
                AppMethodBeat.i(93047)
                // A seated user who got a start message without a word skips starting. Without a
                // seat, this check is not applied.
                if (mySelfOnSeat()) {
                    val wordIsEmpty = (message as? MultiLinkGameStartMessage)?.gameExt?.word.isNullOrEmpty()
                    if (wordIsEmpty) {
                        AppMethodBeat.o(93047)
                        return@runOnUiThread
                    }
                }
                //兼容当前多人连麦游戏id, 且下麦的情况
                if (LiveMultiLinkGameData.current().shouldStart(message) && mySelfOnSeat()) {
                    //游戏开始
                    gameStart()
                }
                AppMethodBeat.o(93047)
            }
        } else if (message is MultiLinkGameEndMessage) {
            if (!isSpyGame((message as? MultiLinkGameEndMessage)?.gameCode)) {
                AppMethodBeat.o(93077)
                return
            }
            runOnUiThread {
                AppMethodBeat.i(93054)
                // The game data is updated from the end message even when this user is not seated;
                // only the local teardown needs a seat.
                if (!filterMessage(message, message.timestamp)) {
                    LiveMultiLinkGameData.current().onGameEndMessage(message)
                    if (mySelfOnSeat()) {
                        //游戏结束
                        gameEnd()
                    }
                }
                AppMethodBeat.o(93054)
            }
        } else if (message is MultiLinkGameSpyVotingMessage) {
            runOnUiThread {
                AppMethodBeat.i(93062)
                // Same shape as the end message: the shared data always takes the voting message,
                // and the timer and UI work in startVoting runs only for a seated user.
                if (!filterMessage(message, message.timestamp)) {
                    LiveMultiLinkGameData.current().onSpyVotingMessage(message)
                    if (mySelfOnSeat()) {
                        //总结陈述阶段开始
                        startVoting()
                    }
                }
                AppMethodBeat.o(93062)
            }
        } else if (message is MultiLinkGameSpyResultVoteMessage) {
            //投票结果阶段
            runOnUiThread {
                AppMethodBeat.i(93065)
                if (!filterMessage(message, message.timestamp)) {
                    LiveMultiLinkGameData.current().onSpyResultVoteMessage(message)
                    //停结果计时
                    cancelDelayJob()
                    if (mySelfOnSeat()) {
                        //游戏投票阶段
                        resultVoting()
                    }
                }
                AppMethodBeat.o(93065)
            }
        }
        AppMethodBeat.o(93077)
    }

    /**
     * Leaving the room drops all timers and game data, but does not dismiss dialogs as gameEnd
     * does.
     */
    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(93131)
        super.onRoomExit(type)
        releaseAll()
        AppMethodBeat.o(93131)
    }

    override fun onJoinSpectator() {
        AppMethodBeat.i(93129)
        //旁观的时候从API请求最新的游戏信息
        getSpyInfoFormApi(0, true)
        AppMethodBeat.o(93129)
    }

    /**
     * releaseAll runs before the dialog manager is released, and the view reference is dropped
     * last so releaseAll can still call mSpyView.release().
     */
    override fun onDestroy() {
        AppMethodBeat.i(93132)
        super.onDestroy()

        releaseAll()
        mSpyDialogManager.release()

        mSpyView = null
        AppMethodBeat.o(93132)
    }

    /**
     * The argument is applied as the spy view's visibility, and only while a game is active.
     * checkGiftPanel passes the inverse of the gift panel state.
     */
    override fun onGiftPanel(visible: Boolean) {
        AppMethodBeat.i(93120)
        if (LiveMultiLinkGameData.current().isGameActive()) {
            mSpyView?.visibleOrGone(visible)
        }
        AppMethodBeat.o(93120)
    }

    /**
     * A SEI-sourced end is ignored for a seated non-anchor user, matching the filter in
     * receiveSEI, and acts only on an active game. A multi-link end always tears down.
     */
    override fun onGameEnd(fromType: String) {
        AppMethodBeat.i(93122)
        when (fromType) {
            "game_end_from_sei" -> {
                if (mySelfOnSeat() && !LiveRepository.getInstance().isSelfAnchor()) {
                    AppMethodBeat.o(93122)
                    return
                }
                if (LiveMultiLinkGameData.current().isGameActive()) {
                    gameEnd()
                }
            }
            "game_end_multi_link_end" -> {
                gameEnd()
            }
        }
        AppMethodBeat.o(93122)
    }

    /**
     * A null seat is sent as -1. doVoteApi then sends it to the API but never records it locally,
     * because it records only seats above 0.
     */
    override fun onVote(seatNumber: Int?) {
        AppMethodBeat.i(93135)
        if (mySelfOnSeat()) {
            doVoteApi(seatNumber ?: -1)
        }
        AppMethodBeat.o(93135)
    }

    /**
     * Applies SEI game data for viewers. applySei may update the UI at once through the callback,
     * or return true to ask for an API fetch. That fetch waits 0 seconds when gameState is 1, and
     * 1 second otherwise.
     */
    fun receiveSEI(multiLinkGameData: SEIData.MultiLinkGameData) {
        AppMethodBeat.i(93124)
        //自己在麦上且不是主播时过滤SEI
        if (mySelfOnSeat() && !LiveRepository.getInstance().isSelfAnchor()) {
            LogUtil.i("[LiveRoom][MultiLinkProcess] mySelfOnSeat filter sei data:${multiLinkGameData.toLogString()}")
            AppMethodBeat.o(93124)
            return
        }
        LogUtil.log("[LiveMultiLinkSpyComponent][receiveSEI]:${multiLinkGameData.toLogString()}")

        val isStart = multiLinkGameData.info?.gameState == 1
        val doFormApiFlow = LiveMultiLinkGameData.current().applySei(multiLinkGameData) {
            formApiUpUI(isStart)
        }

        if (doFormApiFlow) {
            // The delay decides formApiUpUI's start flag: 0 gives true (inflate the panel), 1
            // gives false.
            getSpyInfoFormApi(if (isStart) {0} else {1}, false)
        }

        AppMethodBeat.o(93124)
    }

    /**
     * The game room id is stored as a string and converted with parseIntOrZero for this API.
     */
    private fun doVoteApi(seat: Int) {
        AppMethodBeat.i(93137)
        LiveMultiLinkGameData.current().getRoomId()?.let { gameRoomid ->
            addToComposite(LiveApi.setGameSeat(gameRoomid.parseIntOrZero(), seat)
                    .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                        override fun onSuccesses(model: Boolean?) {
                            AppMethodBeat.i(93012)
                            // The target is recorded only if the server agreed, the seat is a real
                            // seat (above 0) and the game is still voting when the reply arrives.
                            // A reply after voting ended changes nothing.
                            if (model.booleanOrFalse() && seat > 0) {
                                LiveMultiLinkGameData.current().run {
                                    if (isVoting()) {
                                        setVoteTarget(seat)
                                        mSpyView?.refreshMainPanel()
                                    }
                                }
                            }
                            AppMethodBeat.o(93012)
                        }
                    }))
        }
        AppMethodBeat.o(93137)
    }

    /**
     * With no GiftPanelState available, booleanOrFalse yields false, so the spy view is shown.
     */
    private fun checkGiftPanel() {
        AppMethodBeat.i(93118)
        val state = acquire(GiftPanelState::class.java)
        onGiftPanel(!state?.isShowing.booleanOrFalse())
        AppMethodBeat.o(93118)
    }

    /**
     * Returns true when the message should be dropped. Example: a first voting message at 1000
     * finds no entry, passes (1000 > 0) and stores 1000. A second one at 1000 is not greater and
     * is dropped. A later one at 1500 passes. Each message type is tracked on its own.
     */
    private fun filterMessage(msg: CustomAttachment, timestamp: Long?): Boolean {
        AppMethodBeat.i(93136)
        val lastTime = msgFilterMap[msg.type]
        val time = timestamp.longOrZero()
        if (time > lastTime.longOrZero()) {
            msgFilterMap[msg.type] = time
            AppMethodBeat.o(93136)
            return false
        }
        AppMethodBeat.o(93136)
        return true
    }

    /**
     * 控制视图更新gameState 收到sei或API的时候更新
     */
    private fun formApiUpUI(isGameStart: Boolean) {
        AppMethodBeat.i(93104)
        if (isGameStart) {
            initSpyView()
            mSpyView?.ensureMainPanel()
        }
        LiveMultiLinkGameData.current().updateGameState()
        //通知sei逻辑开始发送
        postEvent(LiveEvent.StmSendMultiLinkGameSEIEvent)
        checkGiftPanel()
        when (LiveMultiLinkGameData.current().getGameState()) {
            1 -> {
                mSpyView?.loadInitialPanels()
                // turnToNext either schedules the seated user's next turn or advances the round at
                // once for viewers.
                turnToNext()
            }
            2 -> {
                when (LiveMultiLinkGameData.current().getVotePhase()) {
                    1 -> {
                        mSpyView?.refreshMainPanel()
                        mSpyView?.loadTurnPanel()
                    }
                    2 -> mSpyView?.refreshMainPanel()
                    3 -> handleVoteResult()
                }
            }

        }
        AppMethodBeat.o(93104)
    }

    /**
     * Does nothing unless a game is active. It cancels any pending fetch and then schedules a new
     * one after delayTime seconds. On success, onSpyInfo decides whether to call back into
     * formApiUpUI. A failed request or a missing room id leaves the state unchanged.
     */
    private fun getSpyInfoFormApi(delayTime: Long = COUNT_REQ_API_DELAY_TIME, isMiddleJoin: Boolean = false) {
        AppMethodBeat.i(93102)
        if (!LiveMultiLinkGameData.current().isGameActive()) {
            AppMethodBeat.o(93102)
            return
        }
        LogUtil.log("[LiveMultiLinkSpyComponent]_traceLocation:" + EventDebugUtil.getCallerLocation(2))
        cancelDelayJob()
        disposable = runAfterDelay(delayTime, TimeUnit.SECONDS) {
            AppMethodBeat.i(93028)
            LiveMultiLinkGameData.current().getRoomId()?.let { gameRoomid ->
                addToComposite(LiveApi.getMultiLinkSpyResult(gameRoomid)
                        .subscribeWith(object : XxqResultSubscriber<MultiLinkSpyResultInfo>() {
                            override fun onSuccesses(model: MultiLinkSpyResultInfo?) {
                                AppMethodBeat.i(93023)
                                model?.let {
                                    LiveMultiLinkGameData.current().onSpyInfo(it, isMiddleJoin) {
                                        AppMethodBeat.i(93019)
                                        // delayTime is captured from the call, so only immediate
                                        // fetches (0 seconds) count as a start.
                                        formApiUpUI(delayTime == 0L)
                                        AppMethodBeat.o(93019)
                                    }
                                }
                                AppMethodBeat.o(93023)
                            }
                        }))
            }
            AppMethodBeat.o(93028)
        }
        AppMethodBeat.o(93102)
    }


    /**
     * Exact, case-sensitive comparison; a null code is not a spy game.
     */
    private fun isSpyGame(gameCode: String?): Boolean             {
        AppMethodBeat.i(93139)
        val spyGame = gameCode == "WHO_IS_SPY"
        AppMethodBeat.o(93139)
        return spyGame
    }

    /**
     * 是否自己上麦了
     */
    private fun mySelfOnSeat(): Boolean {
        AppMethodBeat.i(93127)
        val result = liveLinkMultiView?.viewData?.find { seatModel ->
            isCurrentUserId(seatModel?.uid).booleanOrFalse() && seatModel?.realOnSeat().booleanOrFalse()
        } != null
        AppMethodBeat.o(93127)
        return result
    }


    /**
     * Does nothing without a stored vote result message. A result of VOTE_RESULT_TYPE_OUT whose
     * game result status is 1 shows the final dialog and stops. Any other OUT shows the turn
     * dialog and moves on. VOTE_RESULT_TYPE_GOON shows the turn dialog and moves on. Any other
     * type only moves on.
     */
    private fun handleVoteResult() {
        AppMethodBeat.i(93098)
        LiveMultiLinkGameData.current().getVoteResultMessage()?.let { msg ->
            mSpyView?.refreshMainPanel()
            when (msg.type) {
                VOTE_RESULT_TYPE_OUT -> {
                    if (msg.gameResultInfo?.status == 1) {
                        //游戏结束,显示胜利失败弹框
                        mSpyDialogManager.showSpyGameResult()
                    } else {
                        //游戏没结束,出局提示进入下轮
                        mSpyDialogManager.showTurnVoteResult()
                        turnToNext()
                    }
                }
                else -> {
                    if (msg.type == VOTE_RESULT_TYPE_GOON) {
                        mSpyDialogManager.showTurnVoteResult()
                    }
                    turnToNext()
                }
            }
        }
        AppMethodBeat.o(93098)
    }

    /**
     * The view is inflated at most once, from a different stub path depending on the cover title
     * setting. Listener, layout and show are reapplied on every call.
     */
    private fun initSpyView() {
        AppMethodBeat.i(93116)
        if (mSpyView == null) {
            mSpyView = if (LiveRepository.getInstance().isCoverTitleSet()) {
                getView<ViewStub>(R.id.linkMultiSpyStub)?.inflate() as? MultiLinkSpyView
            } else {
                (getView<FrameLayout>(R.id.linkMultiContainer)
                    ?: (getView<ViewStub>(R.id.linkMultiSeatViewStub)?.inflate() as FrameLayout?))
                    ?.findViewById<ViewStub>(R.id.linkMultiSpyStub)
                    ?.inflate() as? MultiLinkSpyView
            }
        }

        mSpyView?.setMultiLinkSpyViewListener(this)
        relayoutView()
        mSpyView?.show()
        AppMethodBeat.o(93116)
    }

    /**
     * Places the panel just above the chat area and sizes it to the seat area. Example: chat
     * bottom space 600 px at density 3 gives a 576 px top margin. Screen width 1080 at ratio 0.75
     * plus 38dp (114 px) gives a height of 924 px. Layout params of other types are left
     * untouched.
     */
    private fun relayoutView() {
        AppMethodBeat.i(93117)
        val chatMaxHeightBottom = LiveSpace.chatBottomSpace - dpToPx(8f)
        val maxHeight = (LuxScreenUtil.getScreenWidth() * LcLinkCommonUtils.getLinkRatio()).toInt() + dpToPx(38f)
        when (val layoutParams = mSpyView?.layoutParams) {
            is ConstraintLayout.LayoutParams -> {
                layoutParams.apply {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    topMargin = chatMaxHeightBottom
                    height = maxHeight
                }
                mSpyView?.layoutParams = layoutParams
            }
            is FrameLayout.LayoutParams -> {
                layoutParams.apply {
                    topMargin = chatMaxHeightBottom
                    height = maxHeight
                }
                mSpyView?.layoutParams = layoutParams
            }
        }
        AppMethodBeat.o(93117)
    }


    /**
     * Cancels both timers, then clears the shared game data and the filter map. Message timestamps
     * from an old game therefore cannot block a new one.
     */
    private fun releaseAll() {
        AppMethodBeat.i(93109)
        cancelDelayJob()
        turnToNextDisposable?.dispose()
        mSpyView?.release()
        LiveMultiLinkGameData.current().clear()
        msgFilterMap.clear()
        AppMethodBeat.o(93109)
    }

    private fun cancelDelayJob() {
        AppMethodBeat.i(93113)
        disposable?.dispose()
        AppMethodBeat.o(93113)
    }

    /**
     * Reads the end type and spy word from game data, so gameEnd must call it before releaseAll
     * clears that data. End type 2 formats the word with a camp label, where spy camp 1 picks the
     * first label and any other value the second. End type 1 shows a plain hint. Any other end
     * type shows nothing.
     */
    private fun showGameEndToast() {
        AppMethodBeat.i(93092)
        when (LiveMultiLinkGameData.current().getGameEndType()) {
            2 -> {
                val word = LiveMultiLinkGameData.current().getSpyWord()?.toString() ?: ""
                val winCamp = when (LiveMultiLinkGameData.current().getSpyCamp()) {
                    1 -> "平民"
                    else -> "卧底"
                }
                ToastUtil.showToast(formatResString(R.string.live_multi_link_game_spy_error_end, word, winCamp))
            }
            1 -> {
                ToastUtil.showToast(getResString(R.string.live_multi_link_game_end_hint))
            }
        }

        AppMethodBeat.o(93092)
    }

    /**
     * Dismisses dialogs and restores the seat status display, then shows the toast while the data
     * still exists, and only then releases everything.
     */
    private fun gameEnd() {
        AppMethodBeat.i(93088)
        LogUtil.log("[LiveMultiLinkSpyComponent][gameEnd]")
        //结束要关闭弹框
        mSpyDialogManager.dismissDialogs()
        //游戏结束还原麦上状态
        liveLinkMultiView?.setRealOnSeatVisible(true)
        showGameEndToast()
        releaseAll()
        AppMethodBeat.o(93088)
    }

    /**
     * 游戏开始动作
     */
    private fun gameStart() {
        AppMethodBeat.i(93101)
        LiveMultiLinkGameData.current().updateGameState()
        //通知sei逻辑开始发送
        postEvent(LiveEvent.StmSendMultiLinkGameSEIEvent)
        initSpyView()
        checkGiftPanel()
        mSpyView?.loadInitialPanels()
        turnToNext()
        AppMethodBeat.o(93101)
    }

    /**
     * Hides the user's own on-seat status during voting and schedules the result fetch past the
     * vote end. Example: getVoteEndTime() of 30000 gives 30000 / 1000 + 5 = 35 seconds. A result
     * message arriving first cancels this fetch.
     */
    private fun startVoting() {
        AppMethodBeat.i(93094)
        LiveMultiLinkGameData.current().run {
            updateGameState()
            postEvent(LiveEvent.StmSendMultiLinkGameSEIEvent)
            mSpyView?.refreshMainPanel()
            if (mySelfOnSeat()) {
                //投票阶段隐藏自己上麦状态
                liveLinkMultiView?.setRealOnSeatVisible(false)
            }
            getSpyInfoFormApi(getVoteEndTime() / 1000 + VOTE_BEGIN_UNTIL_RESULT)
        }
        AppMethodBeat.o(93094)
    }

    /**
     * Ignored once the game is no longer active, for example after an end message cleared it. It
     * restores the on-seat status hidden by startVoting.
     */
    private fun resultVoting() {
        AppMethodBeat.i(93096)
        LiveMultiLinkGameData.current().apply {
            if (!isGameActive()) {
                AppMethodBeat.o(93096)
                return
            }
            updateGameState()
            postEvent(LiveEvent.StmSendMultiLinkGameSEIEvent)
            if (mySelfOnSeat()) {
                liveLinkMultiView?.setRealOnSeatVisible(true)
            }
            handleVoteResult()
        }
        AppMethodBeat.o(93096)
    }

    /**
     * 自己在麦上时延时进入下一轮发言, 否则直接进入下一轮
     */
    private fun turnToNext() {
        AppMethodBeat.i(93099)
        if (!mySelfOnSeat()) {
            //不是则直接自动模拟进入下一轮
            LiveMultiLinkGameData.current().advanceRound()
        } else {
            val gameState = LiveMultiLinkGameData.current().getGameState()
            val turn = LiveMultiLinkGameData.current().getTurn()
            val round = LiveMultiLinkGameData.current().getRound()
            val delayTime = if (mySelfOnSeat()) {
                LiveMultiLinkGameData.current().getTurnDelay()
            } else 0L
            LogUtil.log(
                 "[LiveMultiLinkSpyComponent][turnToNext]:gameState:" + gameState + "__turn:" + turn +
                    "__round:" + round + "__delayTime:" + delayTime + "_traceLocation:" + EventDebugUtil.getCallerLocation(2)

            )
            turnToNextDisposable?.dispose()
            turnToNextDisposable = runAfterDelay(delayTime, TimeUnit.SECONDS) {
                AppMethodBeat.i(93070)
                roundStart()
                AppMethodBeat.o(93070)
            }.let { addToComposite(it) }
        }
        AppMethodBeat.o(93099)
    }

    /**
     * 下一轮发言逻辑
     */
    private fun roundStart() {
        AppMethodBeat.i(93107)
        turnToNextDisposable?.dispose()
        LiveMultiLinkGameData.current().advanceRound()
        mSpyView?.refreshMainPanel()
        mSpyView?.loadTurnPanel()
        AppMethodBeat.o(93107)
    }
}

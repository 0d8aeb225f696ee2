/*
 * Runs the multi-seat PK game overlay in a live room and keeps the PK banner view and the per-seat
 * item views in step with the shared LiveMultiLinkGameData state. Input comes from room IM
 * messages, stream SEI data, the observer callbacks and a delayed result poll. The start paths
 * inflate the banner on first use, post the PK switch event and start a countdown. When that
 * countdown ends it polls the result API again. Score updates go through upDataScore, which tracks
 * the rank-1 seat in lastTopOneSeatNo for highlighting. The end paths clear the highlights, reset
 * that seat and release the timer, the view resources and the game data.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.multipk

import android.animation.ObjectAnimator
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout

import com.qiniu.android.utils.LogUtil
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.MultiLinkGameEndMessage
import com.ixrovio.baselive.im.msg.MultiLinkGameStartMessage
import com.ixrovio.baselive.im.msg.MultiLinkPKInfoMessage
import com.ixrovio.baselive.im.msg.MultiLinkPKResultMessage
import com.ixrovio.baselive.im.msg.MultiPKUserInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.MultiLinkGameObserver
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.entity.GiftPanelState
import com.ixrovio.live.liveroom.gamecontainer.link.LiveMultiLinkHelper
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData
import com.ixrovio.livecommon.link.multipk.MultiLinkPKView
import com.ixrovio.livecommon.link.widget.LiveLinkMultiSeatContainer
import com.ixrovio.livecommon.util.LcLinkCommonUtils
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.lux.utils.toJson

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class LiveMultiLinkPKComponent : LiveComponent(), MultiLinkGameObserver {
    private var mPKView: MultiLinkPKView? = null
    /**
     * Holds the single pending delayed result poll. Each new schedule replaces it, and releaseAll
     * disposes it.
     */
    private var disposable: Disposable? = null

    private var viewMultiLink: LiveLinkMultiSeatContainer? = null

    /**
     * Resolves the seat container once and caches it in viewMultiLink. It reuses an existing
     * linkMultiContainer or inflates its stub. With the cover title set, the seat view is
     * multiLinkSeat inside it; otherwise it is linkMultiSeatContainer. A null result is retried on
     * the next access.
     */
    val liveLinkMultiView: LiveLinkMultiSeatContainer?
        get() {
            if (viewMultiLink == null) {
                viewMultiLink = if (LiveRepository.instance.isCoverTitleSet) {
                    val layoutView = getView<FrameLayout>(R.id.linkMultiContainer)
                            ?: getView<ViewStub>(R.id.linkMultiSeatViewStub)?.inflate() as FrameLayout?
                    layoutView?.findViewById<FrameLayout>(R.id.linkMultiContainer)
                            ?.findViewById(R.id.multiLinkSeat)
                } else {
                    (getView<FrameLayout>(R.id.linkMultiContainer)
                            ?: getView<ViewStub>(R.id.linkMultiSeatViewStub)?.inflate() as FrameLayout?)
                            ?.findViewById(R.id.linkMultiSeatContainer)
                }
            }
            return viewMultiLink
        }

    private fun relayoutPKView() {
        // Banner height is the link area (screen width × link ratio) plus 22dp. For example, a
        // width of 1080 and a ratio of 0.75 give 810 plus 22dp.
        val height: Int = (LuxScreenUtil.getScreenWidth() * LcLinkCommonUtils.getLinkRatio()).toInt() + dpToPx(22f)

        (mPKView?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            this.height = height
            // The call also sizes the background view as a side effect before returning the
            // margin.
            topMargin = setPkBgViewHeightAndTopMargin()
        }
    }

    /**
     * pk背景
     */
    private fun setPkBgViewHeightAndTopMargin(): Int {
        // The background height is the link height scaled by panelHeightRatio only when the gift
        // panel shows and the ratio is not -1; otherwise the scale is 1. For example, 810 with
        // ratio 0.6 and the panel open gives 486. The return value is always chatBottomSpace, used
        // as the top margin.
        val giftPanelState = acquire(GiftPanelState::class.java)
        val isShowGiftPanel = giftPanelState?.isShowing.booleanOrFalse()
        val giftHeight = LiveMultiLinkHelper.panelHeightRatio
        val heightRatio = if (giftHeight != -1f && isShowGiftPanel) giftHeight else 1f
        val linkHeight: Int = (LuxScreenUtil.getScreenWidth() * LcLinkCommonUtils.getLinkRatio()).toInt()
                .times(heightRatio).toInt()
        mPKView?.setBgViewHeight(linkHeight)
        return LiveSpace.chatBottomSpace
    }

    /**
     * The leader is the first entry with rank 1, and a list without one changes nothing. On the
     * first leader the seat is highlighted and recorded. On a change, a score tie between the old
     * and new leader seats keeps the old leader untouched. Otherwise the old background is hidden
     * and the new seat is recorded, with an animation unless one is already running.
     */
    private fun checkTopOneChange(userList: List<MultiPKUserInfo>?) {
        val topOneInfo = userList?.firstOrNull { it.rank.intOrZero() == 1 }
        // 第一名
        topOneInfo?.let { entity ->
            if (lastTopOneSeatNo == null) {
                // 第一次赋值 高亮
                liveLinkMultiView?.setSeatHighlight(entity.seatNumber, true)
                lastTopOneSeatNo = entity.seatNumber
            } else {
                if (lastTopOneSeatNo != entity.seatNumber) {
                    // 排名发生变化了
                    // check上次分数是否和这次分数一致
                    val last = userList?.firstOrNull { it.seatNumber == lastTopOneSeatNo }?.score
                    val this1 = userList?.firstOrNull { it.seatNumber == entity.seatNumber }?.score
                    if (last == this1) {
                        // 如果上次分数 和 这次 分数一致 不做状态修改
                        return
                    }

                    liveLinkMultiView?.getSeatPKItemView(lastTopOneSeatNo)?.setItemBgVisible(false)
                    // 重新赋值并且高亮
                    if (liveLinkMultiView?.isAnimating().booleanOrFalse()) {
                        lastTopOneSeatNo = entity.seatNumber
                    } else {
                        liveLinkMultiView?.playTopOneChangeAnimation(
                            entity.seatNumber.intOrZero(),
                            lastTopOneSeatNo.intOrZero(),
                            true
                        )
                        lastTopOneSeatNo = entity.seatNumber
                    }
                }
            }
            // This also runs after the first highlight and when the leader is unchanged, so the
            // leader background follows the panel state.
            val giftPanelState = acquire(GiftPanelState::class.java)
            // 如果礼物面板没有打开，设置第一名高亮
            if (!giftPanelState?.isShowing.booleanOrFalse()) {
                liveLinkMultiView?.getSeatPKItemView(lastTopOneSeatNo)?.setItemBgVisible(true)
            }
        }
    }

    /**
     * A null value means no leader has been seen yet. gameEnd resets it so the next game starts
     * fresh.
     */
    private var lastTopOneSeatNo: Int? = null

    // 根据api的结果更新ui
    private fun formApiUpUI(isFirst: Boolean) {
        // isFirst is true only for the immediate poll from onJoinSpectator (delay 0). That path
        // must build the banner, because no start message was handled.
        if (isFirst) {
            initPKView()
            postEvent(LiveEvent.MultiPKSwitchEvent(true))
            liveLinkMultiView?.resetSeatPkState(true)
            mPKView?.loadAudioPkAnimation()
        }
        postEvent(LiveEvent.StmSendMultiLinkGameSEIEvent)
        checkGiftPanel()
        mPKView?.apply {
            setGameState(LiveMultiLinkGameData.get.getGameState())
            // The start time is in milliseconds and is passed to the countdown in seconds.
            val endTime = LiveMultiLinkGameData.get.getStartTime()
            endTime?.let {
                startCountDown(it / 1000)
            }
            // When the countdown ends, the result is polled again after the default 2-second
            // delay, so that later call has isFirst false.
            countDownCallback = {
                checkPKInfoFormApi()
            }
        }
        upDataScore(LiveMultiLinkGameData.get.getRealTimeInfoList())

    }

    /**
     * Highlights are cleared while lastTopOneSeatNo still points at the leader seat; nulling it
     * first would skip the background reset.
     */
    private fun gameEnd() {
        liveLinkMultiView?.resetSeatHighlights()
        liveLinkMultiView?.getSeatPKItemView(lastTopOneSeatNo)?.setItemBgVisible(false)
        lastTopOneSeatNo = null
        releaseAll()
        postEvent(LiveEvent.MultiPKSwitchEvent(false))
    }

    /**
     * Builds the banner and sets up the PK countdown from the start time in seconds. The
     * countdown's callback schedules the result poll.
     */
    private fun gameStart(needCount: Boolean = false) {
        liveLinkMultiView?.resetSeatPkState(true)
        postEvent(LiveEvent.MultiPKSwitchEvent(true))
        postEvent(LiveEvent.StmSendMultiLinkGameSEIEvent)
        initPKView()
        checkGiftPanel()
        mPKView?.apply {
            val userCountDown = LiveMultiLinkGameData.get.getStartTime()?.div(1000L)
            setupPk(true, userCountDown) {
                checkPKInfoFormApi()
            }
        }
    }

    companion object {
        /**
         * Delay, in seconds, between countdown end and the result request.
         */
        const val COUNT_REQ_API_DELAY_TIME = 2L
    }

    /**
     * Start, end and result messages are ignored unless gameCode is "MULTI_LINK_PK". UI work is
     * moved to the main thread. A start message only starts the game when realTimeBeginGame
     * accepts it.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        when (message) {
            is MultiLinkGameStartMessage -> {
                if (message.gameCode != "MULTI_LINK_PK") {
                    return
                }
                runOnUiThread {
                    if (LiveMultiLinkGameData.get.realTimeBeginGame(message)) {
                        gameStart()
                    }
                }
            }
            is MultiLinkGameEndMessage -> {
                if (message.gameCode != "MULTI_LINK_PK") {
                    return
                }
                runOnUiThread {
                    LiveMultiLinkGameData.get.realTimeEndGame(message)
                    gameEnd()

                }
            }
            is MultiLinkPKInfoMessage -> {
                // 收到pk信息消息
                if (message.multiLinkId != LiveMultiLinkGameData.get.getMultiLinkId()
                    || message.multiLinkGameId != LiveMultiLinkGameData.get.getMultiLinkGameId()
                ) {
                    return
                }
                // Scores are applied only when the message's link id and game id match the current
                // game.
                runOnUiThread {
                    upDataScore(message.multiPkUserInfoList)
                }
            }

            is MultiLinkPKResultMessage -> {

                if (message.gameCode != "MULTI_LINK_PK") {
                    return
                }
                runOnUiThread {
                    // showResult runs as the callback of realTimeResult, after the result is
                    // stored.
                    LiveMultiLinkGameData.get.realTimeResult(message) {
                            showResult()

                    }
                }
            }
        }
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        if (event is LiveEvent.MultiLinkChangeStyleEvent) {
            relayoutPKView()
        }
    }

    /**
     * Does nothing unless a game is playing. It disposes any earlier pending poll so only one is
     * queued, then waits delayTime seconds and fetches the result by game id. A null game id skips
     * the request. A non-null result is stored and drives formApiUpUI. The subscription joins the
     * composite so it is cleared with the component.
     */
    private fun checkPKInfoFormApi(delayTime: Long = COUNT_REQ_API_DELAY_TIME) {
        if (!LiveMultiLinkGameData.get.isPlaying()) {
            return
        }
        disposable?.dispose()
        disposable = runAfterDelay(delayTime, TimeUnit.SECONDS) {
            val gameId = LiveMultiLinkGameData.get.getMultiLinkGameId()
            gameId?.let {
                val observable: Disposable = LiveApi.getMultiLinkPkResult(it)
                        .subscribeWith(object : XxqResultSubscriber<MultiLinkPKResultMessage>() {

                            override fun onSuccesses(model: MultiLinkPKResultMessage?) {
                                if (model != null) {
                                    LiveMultiLinkGameData.get.realTimeResult(model, true) {
                                        formApiUpUI(delayTime == 0L)
                                    }
                                }
                            }
                        })
                addToComposite(observable)
            }
        }
    }

    fun complete() {

    }

    /**
     * The shown result belongs to the current user when they are seated, otherwise to the anchor.
     * If that uid has no entry, the banner result is skipped but the ended state is still shown.
     * The banner's completion callback then shows each seat's own result.
     */
    private fun showResult() {
        initPKView()
        postEvent(LiveEvent.StmSendMultiLinkGameSEIEvent)
        val showUid = if (mySelfOnSeat()) {
            LiveUserManager.getInstance().uid5
        } else {
            LiveRepository.instance.anchorUid
        }
        println("LiveCustomMessageParser   showUid   $showUid    ")
        LiveMultiLinkGameData.get.getRealTimeInfoList()?.find {
            it.uid == showUid

        }?.let {
            mPKView?.showResult(it.result ?: "", it.score, true) {
                LiveMultiLinkGameData.get.getRealTimeInfoList()?.forEach { item ->
                    liveLinkMultiView?.getSeatPKItemView(item.seatNumber)?.showResult(item.result)
                }
            }
        }
        mPKView?.showEndedState(LiveMultiLinkGameData.get.getStartTime()?.div(1000))
    }

    /**
     * The leader background is visible exactly when the gift panel is not showing.
     */
    private fun checkGiftPanel() {
        val giftPanelState = acquire(GiftPanelState::class.java)
        val isShowGiftPanel = giftPanelState?.isShowing.booleanOrFalse()
        onGiftPanel(!isShowGiftPanel)
    }

    /**
     * The leader check runs before the seat updates, so highlighting uses this list's ranks.
     */
    private fun upDataScore(userList: List<MultiPKUserInfo>?) {

        // 第一名 高亮
        checkTopOneChange(userList)
        userList?.forEach { userInfo ->
            liveLinkMultiView?.updatePkUserInfo(userInfo, true)
        }
    }

    /**
     * Uses the cached viewMultiLink field rather than the getter, so releasing never inflates the
     * seat stub.
     */
    private fun releaseAll() {
        disposable?.dispose()
        mPKView?.releaseResources()
        viewMultiLink?.stopSeatEffects()
        LiveMultiLinkGameData.get.release()
    }

    /**
     * Hides the banner and seat effects before the normal end path clears highlights and releases
     * state.
     */
    fun goneGameView() {
        mPKView?.visibleOrGone(false)
        liveLinkMultiView?.hideSeatEffects()
        gameEnd()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseAll()
        // The reference is dropped only after releaseAll has freed its resources.
        mPKView = null
    }

    override fun onRoomExit(type: WhereType) {
        super.onRoomExit(type)
        releaseAll()
    }

    /**
     * For "game_end_from_sei", a seated non-anchor user is skipped, as in receiveSEI, and only a
     * PK game ends. "game_end_multi_link_end" also hides the views.
     */
    override fun onGameEnd(fromType: String) {
        when (fromType) {
            "game_end_from_sei" -> {
                if (mySelfOnSeat() && !LiveRepository.instance.isSelfAnchor) {
                    return
                }
                if (LiveMultiLinkGameData.get.isPkGame()) {
                    gameEnd()
                }
            }
            "game_end_multi_link_end" -> {
                goneGameView()
            }
        }
    }

    /**
     * SEI data is dropped for seated non-anchor users and when the current game is not PK.
     * realTimeHandleSEIData reports a code: 1 starts the game, 2 shows the result from the
     * seat-win list, and any other code does nothing.
     */
    fun receiveSEI(multiLinkGameData: SEIData.MultiLinkGameData) {
        // 如果自己在麦位上 并且自己不是主播 
        if (mySelfOnSeat() && !LiveRepository.instance.isSelfAnchor) {
            LogUtil.i("[LiveRoom][MultiLinkProcess] mySelfOnSeat filter sei data:${multiLinkGameData.toJson()}")
            return
        }
        if (!LiveMultiLinkGameData.get.isPkGame()) {
            return
        }
        LiveMultiLinkGameData.get.realTimeHandleSEIData(multiLinkGameData) {
            runOnUiThread {
                when (it) {
                    // PK开始
                    1 -> {
                        gameStart()
                    }
                    2 -> {
                        // The banner shows the anchor seat's score and SEI result. With no anchor
                        // seat, the score is null and the result is looked up with a null seat
                        // number.
                        val pkUserInfo = LiveMultiLinkGameData.get.getRealTimeInfoList()?.find {
                            it.seatNumber == anchorSeatNumber
                        }
                        mPKView?.showResult(getSeatResultFromSei(anchorSeatNumber), pkUserInfo?.score, true) {
                            LiveMultiLinkGameData.get.getRealTimeInfoList()?.forEach { item ->
                                liveLinkMultiView?.getSeatPKItemView(item.seatNumber)?.showResult(getSeatResultFromSei(item.seatNumber))
                            }
                        }
                        mPKView?.showEndedState(LiveMultiLinkGameData.get.getStartTime()?.div(1000))
                    }
                }
            }
        }
    }

    override fun onJoinSpectator() {
        // A zero delay makes the first poll immediate and makes formApiUpUI treat it as the first
        // build.
        checkPKInfoFormApi(0)
    }

    override fun onGiftPanel(visible: Boolean) {
        // Only a PK play type reacts to the panel; other multi-link games keep their layout.
        if (LiveMultiLinkGameData.get.getPlayType() == "MULTI_LINK_PK") {
            relayoutPKView()
            liveLinkMultiView?.getSeatPKItemView(lastTopOneSeatNo)?.setItemBgVisible(visible)
        }
    }

    /**
     * Returns an empty string when there is no win list. Otherwise it returns "WIN" if the seat
     * number's text is in the list, else "LOSE". For example, wins ["2","3"] give WIN for seat 3
     * and LOSE for seat 1.
     */
    private fun getSeatResultFromSei(seatNumber: Int?): String {
        // 通过sei信息判断结果
        val winSeatNumber: String? = if (LiveMultiLinkGameData.get.getSeatIsWins().isNullOrEmpty()) {
            return ""
        } else {
            LiveMultiLinkGameData.get.getSeatIsWins()?.find {
                it == "$seatNumber"
            }
        }
        // 通过赢得座位算ui显示的结果
        var postResult = if (winSeatNumber == null) {
            "LOSE"
        } else {
            "WIN"
        }
        return postResult
    }

    /**
     * This is null when the anchor's uid is on no seat entry.
     */
    private val anchorSeatNumber: Int? get() = liveLinkMultiView?.viewData?.find { it?.uid == LiveRepository.instance.anchorUid }?.seatNumber

    /**
     * Runs only while the gift panel shows. It slides the banner over 100ms from 0 to 48dp minus
     * chatBottomSpace. When the ratio is not -1, it adds (ratio − 1) × link height; for example,
     * 0.6 with a link height of 810 adds −324px.
     */
    fun checkInitPkAnim() {
        val giftPanelState = acquire(GiftPanelState::class.java)
        val isShowGiftPanel = giftPanelState?.isShowing.booleanOrFalse()
        if (!isShowGiftPanel) {
            return
        }
        mPKView?.apply {
            val giftHeight = LiveMultiLinkHelper.panelHeightRatio
            val screenBottom = LuxScreenUtil.getScreenWidth().toFloat()
            val setHeight = (screenBottom * LcLinkCommonUtils.getLinkRatio())
            // 48 是实际偏移
            val deviationParam = dpToPxFloat(48f) - LiveSpace.chatBottomSpace
            val animator = when (giftHeight) {
                -1f -> ObjectAnimator.ofFloat(mPKView, "translationY", 0f, deviationParam)
                else -> ObjectAnimator.ofFloat(
                    mPKView,
                    "translationY",
                    0f,
                    deviationParam + (giftHeight - 1f) * setHeight.toInt()
                )
            }
            animator.duration = 100
            animator.start()
        }
    }
    /**
     * Inflates the banner once, either directly or from the stub inside the seat container, and
     * applies the panel slide only right after inflation. Every call re-lays it out and shows it.
     */
    private fun initPKView() {
        if (mPKView == null) {
            mPKView = if (LiveRepository.instance.isCoverTitleSet) {
                val view = getView<ViewStub>(R.id.linkMultiPKStub)?.inflate()
                view as? MultiLinkPKView
            } else {
                val layoutView = getView<FrameLayout>(R.id.linkMultiContainer) ?: getView<ViewStub>(R.id.linkMultiSeatViewStub)?.inflate() as FrameLayout?
                val view = layoutView?.findViewById<ViewStub>(R.id.linkMultiPKStub)?.inflate()
                view as? MultiLinkPKView
            }
            checkInitPkAnim()
        }
        relayoutPKView()
        mPKView?.showView()
    }

    private fun mySelfOnSeat(): Boolean {
        // True when any seat entry belongs to the current user and realOnSeat is true.
        return liveLinkMultiView?.viewData?.firstOrNull { isCurrentUserId(it?.uid) && it?.realOnSeat().booleanOrFalse() } != null
    }
}

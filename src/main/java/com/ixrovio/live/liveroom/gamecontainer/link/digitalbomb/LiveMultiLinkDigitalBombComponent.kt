/*
 * Runs the multi-seat number-bomb game in a live room. It turns room IM messages, SEI data, bus
 * events and select-dialog callbacks into updates of the shared LiveMultiLinkGameData singleton,
 * the bomb view and the per-seat item views. Users on a seat follow IM messages and their own
 * select API calls; receiveSEI drops SEI for them, so only off-seat users are driven by SEI. A
 * round goes from gameStart or the bomb view's callback into doSelect, then into onSeatSelect,
 * which plays the safe or detonate animation and, after a safe result, starts the next doSelect
 * five seconds later. delayCheckBombInfo polls the server as a fallback, and releaseAll clears
 * views, the poll timer and the shared game data.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.digitalbomb

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import com.qiniu.android.utils.LogUtil
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.MultiLinkGameBombStartSelectMessage
import com.ixrovio.baselive.im.msg.MultiLinkGameEndMessage
import com.ixrovio.baselive.im.msg.MultiLinkGameStartMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.MultiLinkGameObserver
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.MultiLinkBombInfo
import com.ixrovio.live.liveroom.common.data.bean.MultiLinkBombSelectResultInfo
import com.ixrovio.live.liveroom.common.entity.GiftPanelState
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData
import com.ixrovio.live.liveroom.gamecontainer.link.digitalbomb.dialog.DigitalBombSelectDialog
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.livecommon.link.digitalgame.helper.MultiLinkDigitalBombDetonateResultAnimHelper
import com.ixrovio.livecommon.link.digitalgame.helper.MultiLinkDigitalBombSafeResultAnimHelper
import com.ixrovio.livecommon.link.digitalgame.view.LiveMultiLinkDigitalBombView
import com.ixrovio.livecommon.link.digitalgame.view.MultiLinkDigitalBombItemView
import com.ixrovio.livecommon.link.widget.LiveLinkMultiSeatContainer
import com.ixrovio.livecommon.util.LcLinkCommonUtils
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.resString
import com.velvatra.lux.utils.resStringFormat
import com.velvatra.lux.utils.toJsonString
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 连麦数字炸弹游戏组件
 */
class LiveMultiLinkDigitalBombComponent : LiveComponent(), MultiLinkGameObserver,
    DigitalBombSelectDialog.OnDigitalComboSelectCallback {

    companion object {
        /**
         * Used only as the log prefix in onDigitalComboCountDown.
         */
        private const val TAG = "LiveMultiLinkDigitalBombComponent"
    }

    // 数字选择弹框
    private var mDigitalComboSelectDialog: DigitalBombSelectDialog? = null

    // 炸弹view
    private var digitalBombView: LiveMultiLinkDigitalBombView? = null

    // 连麦多人布局容器
    private var viewMultiLink: LiveLinkMultiSeatContainer? = null

    // 结果动画显示
    private val resultAnimHelper = MultiLinkDigitalBombSafeResultAnimHelper()
    /**
     * Plays the detonation animation. Unlike the safe helper, its views are reset in releaseAll,
     * in goneGameView and on a multi-PK switch.
     */
    private val resultDetonateAnimHelper = MultiLinkDigitalBombDetonateResultAnimHelper()

    /**
     * Holds only the pending delayCheckBombInfo timer. Every new schedule disposes the previous
     * one, so at most one poll waits at a time; releaseAll and a PK switch dispose it.
     */
    private var disposable: Disposable? = null

    // 是否是自动爆炸
    private var isAutoBomb: Boolean = false

    // view回调函数
    private val bombViewCallBack: () -> Unit = {
        // 执行选择逻辑
        doSelect()
    }

    /**
     * 未爆炸时更新炸弹数字区间
     */
    private fun checkBombStatus() {
        // `!= true` also treats a null flag as not red, so the range is refreshed whenever the red
        // state is unknown.
        if (LiveMultiLinkGameData.instance.isRedBomb != true) {
            digitalBombView?.updateRedBomb(LiveMultiLinkGameData.instance.minValue, LiveMultiLinkGameData.instance.maxValue)
        }
    }

    /**
     * 检测礼物面板响应消息
     */
    private fun checkGiftPanel() {
        // 关注礼物面板响应消息
        val giftPanel = acquire(GiftPanelState::class.java)
        // When no GiftPanelState can be acquired, the panel is treated as hidden, and
        // onGiftPanel(true) shows the game views.
        onGiftPanel(giftPanel?.isShowing != true)
    }

    /**
     * Fallback poll of the bomb state, run only for users on a seat in a NUMBER_BOMB game. In
     * state 1 the delay is duration + round + 2 seconds (duration 10, round 3 gives 15 s). In
     * state 2 it is round + 7 (round 3 gives 10 s). Any other state schedules nothing, which also
     * ends a running poll chain.
     */
    private fun delayCheckBombInfo() {
        if (!mySelfOnSeat()) {
            return
        }

        if (LiveMultiLinkGameData.instance.gameCode != "NUMBER_BOMB") {
            return
        }

        val delayTime: Int
        when (LiveMultiLinkGameData.instance.gameState) {
            1 -> {
                // 可以开始倒计时的游戏
                delayTime =
                    LiveMultiLinkGameData.instance.duration + LiveMultiLinkGameData.instance.round + 2
            }
            2 -> {
                // 已经开始的游戏
                delayTime =
                    LiveMultiLinkGameData.instance.round + 2 + 5
            }
            else -> {
                return
            }
        }
        // Callers include the start message, every onSeatSelect and the not-finished branch below.
        // Disposing first keeps only the newest timer alive.
        disposable?.dispose()
        disposable = runAfterDelay(delayTime.toLong(), TimeUnit.SECONDS) {
            // The request's subscription goes into the composite, not into `disposable`. Disposing
            // `disposable` therefore stops a waiting timer but not a request already sent.
            var disp: Disposable? = null
            // With a null gameId no request is made and nothing is added to the composite.
            LiveMultiLinkGameData.instance.gameId?.let {
                disp = LiveApi.getMultiLinkBombInfo(it)
                    .subscribeWith(object : XxqResultSubscriber<MultiLinkBombInfo?>() {
                        override fun onSuccesses(result: MultiLinkBombInfo?) {
                            result?.let {
                                // State 3 clears the game. Otherwise an unfinished selection
                                // reschedules this poll with a delay recomputed from the current
                                // gameState. A finished selection goes to onSeatSelect, which
                                // schedules the next poll itself. A null result ends the chain
                                // without action.
                                if (it.state == 3) {
                                    // 已经结束，清除UI
                                    onGameEndMessage()
                                    return
                                }
                                if (!LiveMultiLinkGameData.instance.isSelectFinished(it)) {
                                    // 没有结束，延时检测
                                    delayCheckBombInfo()
                                } else {
                                    // 已经选择完毕，执行结果显示
                                    onSeatSelect()
                                }
                            }
                        }
                    })
            }
            disp?.let { addToComposite(it) }
        }
    }


    /**
     * 执行选择逻辑
     */
    private fun doSelect() {
        // Reached from the bomb view callback, from countdown status 1, and five seconds after a
        // safe result. It sets status 2 and posts the SEI event before choosing between the dialog
        // and a seat countdown. With a null currentSeat nothing opens.
        if (!LiveMultiLinkGameData.instance.isGameActive) {
            return
        }

        // 隐藏游戏view
        digitalBombView?.hideGameViews()

        // 更新状态
        LiveMultiLinkGameData.instance.status = 2

        // 触发sei事件
        postEvent(LiveEvent.StmSendMultiLinkGameSEIEvent)

        // 倒计时数字错误toast提示
        showCountErrorToast()

        // 打开弹框
        LiveMultiLinkGameData.instance.currentSeat?.let { currentSeat ->
            val viewSeat = getLiveLinkMultiView()
            // 触发选择时，如果是自己，就弹选择框，否则播放麦位上倒计时动画
            if (viewSeat?.hasSeatUid(currentSeat) == true &&
                mySelfOnSeat()
            ) {
                // A fresh dialog is built for each turn from the current min, max and round, and
                // this component becomes its callback for picks and timeouts.
                mDigitalComboSelectDialog = DigitalBombSelectDialog.newInstance(
                    LiveMultiLinkGameData.instance.minValue,
                    LiveMultiLinkGameData.instance.maxValue,
                    LiveMultiLinkGameData.instance.round
                )

                mDigitalComboSelectDialog?.callback = this@LiveMultiLinkDigitalBombComponent
                // 显示大弹窗
                val fm = this@LiveMultiLinkDigitalBombComponent.currentFragmentManager
                fm?.let {
                    // The flag is cleared only when a fragment manager exists and the dialog is
                    // shown, so the new turn starts as a manual pick. onDigitalComboCountDown sets
                    // it again on timeout.
                    isAutoBomb = false
                    mDigitalComboSelectDialog?.show(it)
                }
            } else {
                // On seats that are not the user's, the seat's item view shows the shared
                // countDown value instead of a dialog.
                getLiveLinkMultiView()?.getSeatDigitalBombView(currentSeat)?.let {
                    it.visibility = View.VISIBLE
                    it.startCountDown(LiveMultiLinkGameData.instance.countDown)
                }
            }
        }
    }

    /**
     * 根据倒计时状态进行选择或显示结果
     */
    private fun gameCountChange(countStatus: Int?) {
        // Status 1 starts a selection, 2 shows the result with the safe flip animation over min,
        // max and result, and 3 shows it with the detonation. Null or other values do nothing.
        // Called from SEI handling and when joining as a spectator in state 2.
        if (!LiveMultiLinkGameData.instance.isGameActive) {
            return
        }
        when (countStatus) {
            1 -> {
                doSelect()
            }
            2 -> {
                selectResult()
                // 翻牌，根据结果进行区间变化
                resultAnimHelper.startAnimation(
                    getCurrentSeatItemView(),
                    digitalBombView,
                    LiveMultiLinkGameData.instance.minValue,
                    LiveMultiLinkGameData.instance.maxValue,
                    LiveMultiLinkGameData.instance.resultValue
                )
            }
            3 -> {
                selectResult()
                // 爆炸动画
                resultDetonateAnimHelper.playDetonateAnim(
                    getCurrentSeatItemView(),
                    digitalBombView, LiveMultiLinkGameData.instance.resultValue
                )
            }
        }
    }

    /**
     * needCount is true for the start message and for joining in state 1. Then selectCount is
     * duration + 5 (duration 10 gives 15). SEI starts pass false, so selectCount is null. The SEI
     * event is posted first, then the view is built and the gift panel state applied.
     */
    private fun gameStart(needCount: Boolean = false) {
        postEvent(LiveEvent.StmSendMultiLinkGameSEIEvent)

        // 初始化连麦数字游戏
        initDigitalBombView()

        // 检测礼物面板
        checkGiftPanel()

        digitalBombView?.startSeatNumber = LiveMultiLinkGameData.instance.startSeat


        val selectCount = if (needCount) LiveMultiLinkGameData.instance.duration + 5 else null

        digitalBombView?.setRange(
            LiveMultiLinkGameData.instance.minValue,
            LiveMultiLinkGameData.instance.maxValue
        )
        // The countdown is measured against server time: ServerTimeUtils maps the current device
        // clock using the stored client and server timestamps.
        digitalBombView?.startCountDown(
            LiveMultiLinkGameData.instance.countDownTime,
            ServerTimeUtils.toServerTime(
                LiveRepository.instance.clientTimestamp,
                LiveRepository.instance.serverTimestamp,
                System.currentTimeMillis()
            ),
            selectCount
        )
    }

    /**
     * 退出直播间，释放所有
     */
    override fun onRoomExit(type: WhereType) {
        // Leaving the room clears game state but keeps the inflated bomb view for reuse.
        super.onRoomExit(type)
        releaseAll()
    }

    /**
     * 组件销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseAll()
        // Only destruction drops the bomb view reference, so a later initDigitalBombView looks it
        // up again.
        digitalBombView = null
    }

    /**
     * 当前展示麦上view
     */
    private fun getCurrentSeatItemView(): MultiLinkDigitalBombItemView? {
        // Returns null when no current seat is set.
        LiveMultiLinkGameData.instance.currentSeat?.let { currentSeat ->
            // 获取当前麦位view,显示结果
            return getLiveLinkMultiView()?.getSeatDigitalBombView(currentSeat)
        }
        return null
    }

    /**
     * Finds the seat container lazily and caches it. Both branches reuse an existing
     * linkMultiContainer or inflate its stub. With a cover title set, the seats are multiLinkSeat
     * inside that container; otherwise they are linkMultiSeatContainer. A null lookup is not
     * cached, so later calls try again.
     */
    private fun getLiveLinkMultiView(): LiveLinkMultiSeatContainer? {
        if (viewMultiLink == null) {
            if (LiveRepository.instance.isCoverTitleSet) {
                val container = getView<FrameLayout>(R.id.linkMultiContainer)
                    ?: getView<ViewStub>(R.id.linkMultiSeatViewStub)?.inflate() as FrameLayout?
                viewMultiLink =
                    container?.findViewById<FrameLayout>(R.id.linkMultiContainer)
                        ?.findViewById(R.id.multiLinkSeat)
            } else {
                val container = getView<FrameLayout>(R.id.linkMultiContainer)
                    ?: getView<ViewStub>(R.id.linkMultiSeatViewStub)?.inflate() as FrameLayout?
                viewMultiLink =
                    container?.findViewById(R.id.linkMultiSeatContainer)
            }
        }
        return viewMultiLink
    }

    /**
     * 初始化数字炸弹view
     */
    private fun initDigitalBombView() {
        // The bomb view is inflated once. With a cover title set it comes from the component's own
        // stub; otherwise from the stub inside the link container, which is inflated first if
        // needed. The callback is wired once, while relayout and showing run on every call.
        if (digitalBombView == null) {
            digitalBombView = if (LiveRepository.instance.isCoverTitleSet) {
                (getView<ViewStub>(R.id.linkMultiNumberGameStub)?.inflate() as? LiveMultiLinkDigitalBombView)
            } else {
                val container = getView<FrameLayout>(R.id.linkMultiContainer)
                    ?: getView<ViewStub>(R.id.linkMultiSeatViewStub)?.inflate() as FrameLayout?
                (container?.findViewById<ViewStub>(R.id.linkMultiNumberGameStub)
                    ?.inflate() as? LiveMultiLinkDigitalBombView)
            }

            digitalBombView?.callBack = bombViewCallBack
        }
        relayoutGameView()
        digitalBombView?.showBombView()
    }

    /**
     * 检测自己是否在麦位上
     */
    private fun mySelfOnSeat(): Boolean {
        // True when a seat entry holds the current user and realOnSeat() is true, and either a
        // cover title is set or the user is not the anchor. Without a cover title the anchor
        // therefore counts as off seat. Null viewData gives false.
        val viewSeat = getLiveLinkMultiView()
        val mySelfSeat = viewSeat?.viewData?.firstOrNull {
            it?.uid.isCurrentUserId().booleanOrFalse
                    && it?.realOnSeat().booleanOrFalse
        }

        return mySelfSeat != null
                && (LiveRepository.instance.isCoverTitleSet || !LiveRepository.instance.isSelfAnchor)
    }

    /**
     * 游戏结束消息 清除UI
     */
    private fun onGameEndMessage() {
        // Dismissing without the callback keeps the dialog's countdown from reporting a timeout.
        // The toast reads endType before releaseAll clears the shared data, and the SEI event is
        // posted after the clear.
        mDigitalComboSelectDialog?.clearCallbackAndDismiss()
        showToast()
        releaseAll()
        postEvent(LiveEvent.StmSendMultiLinkGameSEIEvent)
    }

    /**
     * 麦位选择完成后显示结果
     */
    private fun onSeatSelect() {
        // Schedules the next poll before showing the result. A red bomb plays the detonation and
        // starts no further round. Otherwise the flip animation plays and the next selection
        // follows after five seconds.
        if (!LiveMultiLinkGameData.instance.isGameActive) {
            return
        }
        // 触发下一轮的检测逻辑
        delayCheckBombInfo()

        postEvent(LiveEvent.StmSendMultiLinkGameSEIEvent)
        if (LiveMultiLinkGameData.instance.isRedBomb == true) {
            selectResult()
            resultDetonateAnimHelper.playDetonateAnim(
                getCurrentSeatItemView(),
                digitalBombView, LiveMultiLinkGameData.instance.resultValue
            )
        } else {
            // 显示结果
            selectResult()
            // 进行翻牌动画
            resultAnimHelper.startAnimation(
                getCurrentSeatItemView(),
                digitalBombView,
                LiveMultiLinkGameData.instance.minValue,
                LiveMultiLinkGameData.instance.maxValue,
                LiveMultiLinkGameData.instance.resultValue
            )

            // 5秒后重置并触发下一轮选择
            addToComposite(runAfterDelay(5, TimeUnit.SECONDS) {
                // The five-second timer is in the composite, not in `disposable`, so releaseAll
                // does not cancel it; doSelect's isGameActive check then decides whether a round
                // starts. reset runs first so doSelect reads the reset data.
                LiveMultiLinkGameData.instance.reset()
                doSelect()
            })
        }
    }

    /**
     * Top margin is the chat bottom space minus 14 dp. Height is screen width × link ratio plus 20
     * dp: for example, a 1080 px width with ratio 1.0 at density 3 gives 1080 + 60 = 1140 px.
     * Nothing changes if the params are not MarginLayoutParams.
     */
    private fun relayoutGameView() {
        //留出聊天区域
        val marginBottom = LiveSpace.chatBottomSpace - dpToPx(14f)
        val height = (LuxScreenUtil.getScreenWidth() * LcLinkCommonUtils.getLinkRatio()).toInt() + dpToPx(20f)
        (digitalBombView?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = marginBottom
            this.height = height
        }
    }

    /**
     * 释放所有
     */
    private fun releaseAll() {
        // Does not dismiss the select dialog; onGameEndMessage does that before calling here.
        disposable?.dispose()
        viewMultiLink?.stopSeatEffects()
        digitalBombView?.release()
        resultDetonateAnimHelper.resetViews()
        LiveMultiLinkGameData.instance.clear()
    }

    /**
     * Sends the chosen number for the current game; a null gameId sends nothing. With applyResult
     * false, used for the -1 timeout report, the response is ignored and the later BombStartSelect
     * message drives the result. Only onSuccesses is overridden.
     */
    private fun setLinkMultiBombNumberApi(seatNumber: Int, applyResult: Boolean) {
        LiveMultiLinkGameData.instance.gameId?.let {
            addToComposite(LiveApi.selectMultiLinkBomb(it, seatNumber).subscribeWith(object :
                XxqResultSubscriber<MultiLinkBombSelectResultInfo?>() {
                override fun onSuccesses(result: MultiLinkBombSelectResultInfo?) {
                    if (!applyResult) {
                        return
                    }
                    if (result == null) {
                        return
                    }
                    // 直接更新数据，回调选择麦位
                    LiveMultiLinkGameData.instance.selectedNumber = seatNumber
                    LiveMultiLinkGameData.instance.selectResult = result
                    onSeatSelect()
                }
            }))
        }
    }

    /**
     * Handles the user's own exit and multi-PK switches; other events fall through.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.MultiLinkMyselfExitEvent -> {
                // 自己退出，游戏进行中则结束游戏
                if (LiveMultiLinkGameData.instance.isGameActive) {
                    onGameEndMessage()
                }
            }
            // 多人PK切换时，清除UI
            is LiveEvent.MultiPKSwitchEvent -> {
                // Clears the dialog, poll timer, seat bombs, bomb view and detonation views.
                // Unlike releaseAll, it leaves LiveMultiLinkGameData untouched.
                if (event.status) {
                    mDigitalComboSelectDialog?.clearCallbackAndDismiss()
                    disposable?.dispose()
                    viewMultiLink?.stopDigitalBombs()
                    digitalBombView?.release()
                    resultDetonateAnimHelper.resetViews()
                }
            }
            else -> {
            }
        }
    }

    /**
     * 显示选择的结果
     */
    fun selectResult() {
        // Refreshes the range unless the bomb is red, reapplies gift panel visibility, then shows
        // resultValue on the current seat. A null resultValue returns before anything is shown on
        // the seat.
        checkBombStatus()

        checkGiftPanel()
        getLiveLinkMultiView()?.let { view ->
            view.getSeatDigitalBombView(LiveMultiLinkGameData.instance.currentSeat)?.let {
                it.showResult(LiveMultiLinkGameData.instance.resultValue ?: return)
            }
        }
    }

    /**
     * Used when the link session ends. It hides the bomb view and seat effects, resets the
     * detonation, then runs the full end cleanup, including the end toast.
     */
    fun goneGameView() {
        digitalBombView?.let {
            visibleOrGone(it, false)
        }
        resultDetonateAnimHelper.resetViews()
        val viewSeat = getLiveLinkMultiView()
        viewSeat?.hideSeatEffects()

        // 游戏结束消息 清除UI
        onGameEndMessage()
    }

    /**
     * 麦位框框是否显示
     */
    override fun onGiftPanel(visible: Boolean) {
        // Acts only while a NUMBER_BOMB game is in state 1; in any other state panel changes leave
        // the views as they are. It toggles the bomb view and the current seat's item view.
        if (LiveMultiLinkGameData.instance.gameCode == "NUMBER_BOMB" &&
            LiveMultiLinkGameData.instance.gameState == 1
        ) {
            digitalBombView?.let {
                visibleOrGone(it, visible)
            }
            LiveMultiLinkGameData.instance.currentSeat?.let { currentSeat ->
                val viewSeat = getLiveLinkMultiView()
                viewSeat?.getSeatDigitalBombView(currentSeat)?.let {
                    visibleOrGone(it, visible)
                }
            }
        }
    }

    override fun onJoinSpectator() {
        // 延时0秒检测
        addToComposite(runAfterDelay(0, TimeUnit.SECONDS) {
            when (LiveMultiLinkGameData.instance.gameState) {
                1 -> {
                    // 可以开始倒计时的游戏
                    gameStart(true)
                }
                2 -> {
                    // 已经开始的游戏
                    initDigitalBombView()
                    digitalBombView?.hideGameViews()
                    digitalBombView?.setRange(
                        LiveMultiLinkGameData.instance.minValue,
                        LiveMultiLinkGameData.instance.maxValue
                    )
                    gameCountChange(LiveMultiLinkGameData.instance.countStatus)
                }
                else -> {
                    //其余状态，不进行操作
                }
            }
        })
    }

    /**
     * 接收组件消息
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        when (message) {
            is MultiLinkGameStartMessage -> {
                // Other games' start messages are ignored. Only when handleGameStart accepts the
                // message are the poll scheduled and the counted start run.
                if (message.gameCode != "NUMBER_BOMB") {
                    return
                }
                // 进行游戏开始逻辑
                runOnUiThread { // 处理游戏开始消息
                    if (LiveMultiLinkGameData.instance.handleGameStart(message)) {
                        // 成功开始游戏
                        delayCheckBombInfo()
                        gameStart(true)
                    }
                }
            }
            is MultiLinkGameEndMessage -> {
                if (message.gameCode != "NUMBER_BOMB") {
                    return
                }
                // 进行游戏结束逻辑
                runOnUiThread {
                    // 处理游戏结束消息
                    LiveMultiLinkGameData.instance.handleGameEnd(message)

                    // Shared data is updated for every user, but only on-seat users clear the UI
                    // here. Off-seat users clear it through onGameEnd with "game_end_from_sei".
                    if (mySelfOnSeat()) {
                        // 游戏结束消息 清除UI
                        onGameEndMessage()
                    }
                }
            }
            is MultiLinkGameBombStartSelectMessage -> {
                runOnUiThread {
                    if (!mySelfOnSeat()) {
                        return@runOnUiThread
                    }
                    // Only on-seat users handle this. The message is skipped when isAutoBomb is
                    // false and the container reports hasSeatUid for its seat, since the API
                    // callback already applied that pick. After a timeout the flag is true, so the
                    // message is processed even for the user's own seat.
                    if (!isAutoBomb && getLiveLinkMultiView()?.hasSeatUid(message.seatNumber).booleanOrFalse) {
                        // 自己的选择已由接口回调处理，不重复处理
                    } else {
                        // 重置自动爆炸标记
                        isAutoBomb = false
                        if (LiveMultiLinkGameData.instance.handleBombStartSelect(message)) {
                            onSeatSelect()
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * 接受SEI数据
     */
    fun receiveSEI(multiLinkGameData: SEIData.MultiLinkGameData) {
        // 麦上自己过滤sei,使用im消息
        if (mySelfOnSeat()) {
            // On-seat users log and drop SEI, because IM messages drive their game.
            LogUtil.i("[LiveRoom][MultiLinkProcess] mySelfOnSeat filter sei data:${multiLinkGameData.toJsonString()}")
            return
        }
        // 游戏未激活直接忽略
        if (!LiveMultiLinkGameData.instance.isGameActive) {
            // An inactive game ignores SEI, including state 1 starts.
            return
        }

        runOnUiThread {
            when (multiLinkGameData.info?.gameState) {
                1 -> {
                    // SEI starts run gameStart without a select count.
                    if (LiveMultiLinkGameData.instance.isGameStartFromSei(multiLinkGameData)) {
                        // 根据SEI开始游戏
                        gameStart()
                    }
                }
                2 -> {
                    // 游戏进行中才处理特殊逻辑
                    LiveMultiLinkGameData.instance.handleSei(multiLinkGameData) {
                        gameCountChange(it)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * A pick in the dialog is sent and its response applied.
     */
    override fun onDigitalComboSelect(number: Int) {
        setLinkMultiBombNumberApi(number, true)
    }

    /**
     * On a dialog timeout during the user's own turn, isAutoBomb is set and -1 is reported with
     * the response ignored. The BombStartSelect message then supplies the result. In any other
     * case the dialog is dismissed and its reference dropped.
     */
    override fun onDigitalComboCountDown() {
        val currentSeatNumber = LiveMultiLinkGameData.instance.currentSeat
        val gameId = LiveMultiLinkGameData.instance.gameId

        val isMySelf = getLiveLinkMultiView()?.hasSeatUid(currentSeatNumber).booleanOrFalse
        val onSeat = mySelfOnSeat()

        LogUtil.d("$TAG onDigitalComboCountDown - currentSeatNumber: $currentSeatNumber, isMySelf: $isMySelf, onSeat: $onSeat, gameId: $gameId")

        if (currentSeatNumber != null && isMySelf && onSeat) {
            LogUtil.d("$TAG onDigitalComboCountDown - 是自己的轮次，上报超时")
            isAutoBomb = true
            setLinkMultiBombNumberApi(-1, false)
        } else {
            LogUtil.d("$TAG onDigitalComboCountDown - 不是自己的轮次，忽略超时上报。currentSeatNumber: $currentSeatNumber, isMySelf: $isMySelf, onSeat: $onSeat")
            mDigitalComboSelectDialog?.clearCallbackAndDismiss()
            mDigitalComboSelectDialog = null
        }
    }

    /**
     * "game_end_multi_link_end" always hides and clears. "game_end_from_sei" clears only for
     * off-seat users with an active game. Other values are ignored.
     */
    override fun onGameEnd(fromType: String) {

        // 游戏结束消息 清除UI
        when (fromType) {
            "game_end_multi_link_end" -> {
                // 连麦结束，直接关闭
                goneGameView()
            }
            "game_end_from_sei" -> {
                // 如果自己在麦上，游戏不进行处理
                if (mySelfOnSeat()) {
                    return
                }
                // 根据游戏状态处理结束逻辑
                if (LiveMultiLinkGameData.instance.isGameActive) {
                    onGameEndMessage()
                }
            }
        }
    }

    // 倒计时数字错误时toast提示
    fun showCountErrorToast() {
        // Each error name is shown once: blank names are skipped and the name is cleared after the
        // toast, together with the current seat in the message.
        val name = LiveMultiLinkGameData.instance.countErrorName
        if (name.isNullOrBlank()) {
            return
        }
        ToastUtil.showToast(
            resStringFormat(
                R.string.live_multi_link_game_count_error,
                name ?: "",
                "${LiveMultiLinkGameData.instance.currentSeat}"
            )
        )
        LiveMultiLinkGameData.instance.countErrorName = null
    }

    /**
     * endType 1 and 3 show the same end hint, 4 shows the seat-end hint with seatEndName or an
     * empty name, and any other value shows no toast.
     */
    fun showToast() {
        val endType = LiveMultiLinkGameData.instance.endType
        when (endType) {
            1 -> {
                ToastUtil.showToast(resString(R.string.live_multi_link_game_end_hint))
            }
            3 -> {
                ToastUtil.showToast(resString(R.string.live_multi_link_game_end_hint))
            }
            4 -> {
                ToastUtil.showToast(
                    resStringFormat(
                        R.string.live_multi_link_game_seat_end_hint,
                        LiveMultiLinkGameData.instance.seatEndName ?: ""
                    )
                )
            }
        }
    }
}

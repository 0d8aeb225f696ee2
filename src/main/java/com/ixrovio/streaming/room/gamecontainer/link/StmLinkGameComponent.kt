/*
 * Runs the link mini-games of a streaming room: it opens a game picker, sends invites, and reacts
 * to IM messages that begin, end or drive a game. An OpenLinkGamePanel event leads to
 * showLinkGamePanel, which fetches games. Picking a game leads to sponsorLinkConfirm and then
 * sponsorLinkGame. A LinkGameBeginMessage for the current faceId swaps the background and, after a
 * 1.5 s timer, resets state, builds the header and footer decor, dispatches to the shark or SUD
 * path and reports SEI. State is shared through objects looked up with acquire (AVLinkData,
 * LinkData, AVLink, StmLinkStatus). A begin must store gameId before the matching
 * LinkGameEndMessage passes its filter.
 */
package com.ixrovio.streaming.room.gamecontainer.link

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.bean.SudGameConfig
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.data.entity.LinkGameState
import com.ixrovio.baselive.data.entity.LinkGameType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.AVLinkSharkPunishMessage
import com.ixrovio.baselive.im.msg.AVLinkSharkStartMessage
import com.ixrovio.baselive.im.msg.AVPKLinkResultMessage
import com.ixrovio.baselive.im.msg.AnchorPKResultMessage
import com.ixrovio.baselive.im.msg.AnchorPKTaskStatusChangeMessage
import com.ixrovio.baselive.im.msg.CRoomCommonMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LinkEndMessage
import com.ixrovio.baselive.im.msg.LinkFlagResultMessage
import com.ixrovio.baselive.im.msg.LinkGameBeginMessage
import com.ixrovio.baselive.im.msg.LinkGameEndMessage
import com.ixrovio.baselive.im.msg.LinkRejectGameInviteMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.livecommon.link.entity.LinkGameResult
import com.ixrovio.livecommon.link.entity.LinkPKGameResult
import com.ixrovio.streaming.R
import com.ixrovio.streaming.dialog.DialogHelper
import com.ixrovio.streaming.room.RoomSingleton
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.gamecontainer.link.decor.IStmDriverDecor
import com.ixrovio.streaming.room.gamecontainer.link.decor.StmLinkAudioDecor
import com.ixrovio.streaming.room.gamecontainer.link.decor.StmLinkDecorRepository
import com.ixrovio.streaming.room.gamecontainer.link.dialog.StmLinkGamePanel
import com.ixrovio.streaming.room.gamecontainer.link.shake.StmSharkPanel
import com.mivomex.common.util.RxSchedulers
import com.velvatra.lux.utils.toLogString
import com.velvatra.lux.widget.toast.LuxToast
import com.mivomex.common.SimpleSubscriber
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

/**
 * 连线游戏组件
 */
class StmLinkGameComponent : StmComponent() {
    /**
     * Stays null until the first shark game inflates it in initSharkPanel, and is cleared again in
     * onDestroyView.
     */
    private var linkSharkPanel: ConstraintLayout? = null
    private var sharkPanel: StmSharkPanel? = null
    /**
     * Replaced on every non-empty fetch, so closeLinkGamePanel only ever dismisses the most recent
     * panel.
     */
    internal var linkGamePanel: StmLinkGamePanel? = null
    /**
     * Holds the network calls for this component; its disposables are cleared on room exit and on
     * destroy.
     */
    private var linkRequest = StmLinkRequest()

    /**
     * 连线游戏Dec仓库
     */
    private val decorRepository by lazy { StmLinkDecorRepository() }

    /**
     * 展示连线游戏浮层
     */
    private fun showLinkGamePanel() {
        // Without a fragment manager the method returns before any fetch, so nothing is requested.
        val fragmentManager = this.currentFragmentManager ?: return

        // A null or empty game list ends the callback silently and no panel is created.
        linkRequest.fetchLinkGames { linkGames ->
            if (linkGames.gameList.isNullOrEmpty()) {
                return@fetchLinkGames
            }

            linkGamePanel = StmLinkGamePanel.newInstance(linkGames)
            linkGamePanel?.let {
                if (it.isAdded) {
                    return@let
                }

                // Both pickers go through the same confirm dialog; regular games pass their code,
                // while SUD games pass their scene as the game code.
                it.setOnGameSelected { game ->
                    sponsorLinkConfirm(game.name, game.code)
                }
                it.setOnSudGameSelected {
                    sponsorLinkConfirm(it.name, it.scene)
                }
                it.show(fragmentManager)
            }
        }
    }

    /**
     * 发起连线游戏请求
     */
    private fun sponsorLinkGame(code: String) {
        // An invite is sent only while AVLinkData is held; it carries that link's faceId.
        val linkData = this.getLinkData()
        if (linkData != null) {
            // On success it toasts, closes the picker and may add a local chat message with the
            // server's compatibleTip.
            linkRequest.sponsorLinkGame(this, code, linkData.faceId) {
                LuxToast.showTextToast("已发起邀请")
                closeLinkGamePanel()
                checkSendLocalMessage(it?.compatibleTip)
            }
        }
    }

    private fun checkSendLocalMessage(compatibleTip: String?) {
        // A null or empty tip adds no message.
        if (!compatibleTip.isNullOrEmpty()) {
            IMSdk.getInstance().addLocalMessage(CRoomCommonMessage(compatibleTip.stringOrEmpty()))
        }
    }

    /**
     * 发起连线游戏Dialog
     */
    internal fun sponsorLinkConfirm(gameName: String?, gameCode: String?) {
        // With no context no dialog appears, so no invite can be sent.
        val context = this.context ?: return
        DialogHelper.showAskDialog(
            context,
            "确认发起${gameName.stringOrEmpty()}嘛?"
        ) { sponsorLinkGame(gameCode.stringOrEmpty()) }
    }

    /**
     * 开始游戏
     */
    private fun linkGameBegin(message: LinkGameBeginMessage) {
        val faceId = message.faceId
        val linkData = this.getLinkData()
        // Begin messages for another link are logged and dropped; when no AVLinkData is held, the
        // message faceId is compared against null.
        if (faceId != linkData?.faceId) {
            LogUtil.i("[LiveRoom] linkGame begin filter ${getLinkData().toLogString()}")
            return
        }

        LogUtil.i("[LiveRoom] linkGame begin")
        LuxToast.showTextToast(message.gameBeginTip)
        // The background changes at once, while the rest of the start-up waits for the timer
        // below.
        updateLiveRoomBackground(message.gameCode)

        // The delayed work is added to the composite, so disposing the component before 1500 ms
        // skips the panel close, the state reset and the decor build.
        val linkGameBeginSubscriber =
            Flowable.timer(1500L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(success: Boolean, t: Long?) {
                        // A failed or empty timer result does nothing, leaving the game state
                        // unchanged.
                        if (!success || t == null) {
                            return
                        }
                        //关闭连线游戏面板
                        closeLinkGamePanel()
                        //复位连线游戏状态 开启游戏状态
                        resetGameState(
                            gameCode = message.gameCode.stringOrEmpty(),
                            gameId = message.gameId.stringOrEmpty(),
                            sudGameConfig = message.sudGameConfig
                        )
                        // The decor is built after the state reset and before dispatchGameData, so
                        // the shark panel opens over the new decor.
                        this@StmLinkGameComponent.buildGameDecor(message)
                        //处理游戏数据
                        this@StmLinkGameComponent.dispatchGameData(message)
                        //上报SEI消息
                        StmLinkSEIDispatch.reportGameBegin(message)
                    }
                })
        this.addToComposite(linkGameBeginSubscriber)
    }

    /**
     * Build Game Dec
     *
     * @param message LinkGameBeginMessage
     */
    private fun buildGameDecor(message: LinkGameBeginMessage) {
        // A missing link data, link view or view context ends the build silently, with no decor
        // shown.
        val linkData = getLinkData() ?: return
        // 获取连线视图容器
        val linkView = getLinkView() ?: return
        LogUtil.i("[LiveRoom] buildGameDecor begin ")
        // 获取视图上下文
        val context = (linkView as? View)?.context ?: return
        // 根据游戏代码转换为游戏类型枚举
        val gameType = LinkGameType.fromCode(message.gameCode)
        // 获取对应游戏类型的Factory
        val factory =
            decorRepository.getFactory(gameType)
        // 创建游戏头部和尾部Dec实例
        val headerDec = factory?.createHeader(context)
        val footerDec = factory?.createFooter(context)
        // 头部
        headerDec?.setFragmentManagerProvider { currentFragmentManager }
        // Only driver-style headers get a reference to the footer.
        if (headerDec is IStmDriverDecor) {
            // 设置尾部Dec
            headerDec.setupFooter(footerDec)
        }
        // 尾部
        footerDec?.setFragmentManagerProvider { currentFragmentManager }
        // 构建连线游戏的额外数据
        val extraData = message.toAVLinkExtraData().also {
            // The extra data stays in the shared store until endLinkGame removes AVLinkExtraData.
            provide(it)
        }
        // 显示
        linkView.showLink(headerDec, footerDec, linkData, extraData)
        linkView.stopLink()
        LogUtil.i("[LiveRoom] buildGameDecor end ")
    }

    private fun dispatchGameData(message: LinkGameBeginMessage) {
        // SHARK inflates its panel if needed, feeds it the link data and shows the begin dialog.
        // SUD_GAME posts the start event only when a config exists. Every other type does nothing.
        when (LinkGameType.fromCode(message.gameCode)) {
            LinkGameType.SHARK -> {
                initSharkPanel()
                sharkPanel?.setAvLinkData(getLinkData())
                sharkPanel?.showBeginDialog()
            }
            LinkGameType.SUD_GAME -> {
                // onReceiveMsg already drops SUD begin messages that lack a config, so this
                // repeats that guard.
                message.sudGameConfig ?: return
                LiveHelper.postEvent(LiveEvent.LiveLinkXBoxGameStartEvent)
            }
            else -> {
            }
        }
    }

    private fun initSharkPanel() {
        // Inflation happens once; the panel object is created inside the same null check, so it
        // pairs with a single inflated container.
        if (linkSharkPanel == null) {
            var viewStub = getView<ViewStub>(R.id.avLinkPanelStub)
            linkSharkPanel = viewStub?.inflate() as ConstraintLayout?
            linkSharkPanel?.id = R.id.stm_sharkContainer
            sharkPanel = StmSharkPanel(context, linkSharkPanel)
        }
    }

    /**
     * 实时反馈结束游戏消息
     */
    private fun linkGameEnd(message: LinkGameEndMessage) {
        //过滤非当前游戏
        val linkData = getLinkData()
        // The end filter matches on the gameId that resetGameState wrote at begin, so an end that
        // arrives before the 1.5 s timer fires is dropped.
        if (linkData?.gameId != message.gameId) {
            LogUtil.i("[LiveRoom] linkGame end filter ${getLinkData().toLogString()}")
            return
        }

        // Order: restore the background, show the toast, reset the view and its state, end the
        // game, then reset with linkingGame false (which also clears pushInfo) before pushing SEI.
        runOnUiThread {
            //更新游戏背景状态
            updateLiveRoomBackground(message.gameCode, false)
            //展示结束的Toast
            checkAlertTip(message)
            //释放所有的游戏数据
            releaseGame()
            //结束连线游戏
            endLinkGame()
            //复位游戏状态
            resetGameState(linkingGame = false, gameCode = "", gameId = "")
            //上报结束消息
            StmLinkSEIDispatch.pushToSei()
        }
    }

    private fun checkAlertTip(message: LinkGameEndMessage) {
        // Shows the same string resource toast for every end message.
        LuxToast.showResIconToast(R.string.stm_link_game_end)
    }

    /**
     *  更新游戏背景状态
     *  一般在游戏开始和结束的时候更换直播间背景
     */
    private fun updateLiveRoomBackground(gameCode: String? = null, isStart: Boolean = true) {
        // Only supported game codes change anything; an unsupported or null code leaves the
        // background as it is on both start and end.
        runOnUiThread {
            var backDrawable: Drawable?
            if (LinkGameType.isSupportedGame(gameCode) && isStart) {
                //游戏开始时更换背景
                if (LiveRepository.getInstanceLazy().getLiveTypeEnum().isVideo) {
                    // Video rooms delegate the background to an event, while other rooms set the
                    // drawable on back view 3 directly.
                    postEvent(LiveEvent.SetLiveRoomBGEvent(true))
                } else {
                    findBackView(3)?.setBackgroundResource(R.drawable.live_pk_link_bg)
                }
            }
            if (LinkGameType.isSupportedGame(gameCode) && !isStart) {
                if (LiveRepository.getInstanceLazy().getLiveTypeEnum().isVideo) {
                    postEvent(LiveEvent.SetLiveRoomBGEvent(false))
                } else {
                    // On end, the stored room background is restored only when one exists;
                    // otherwise back view 3 keeps the game drawable.
                    backDrawable = RoomSingleton.getInstanceLazy().backDrawable
                    backDrawable?.let {
                        findBackView(3)?.background = it
                    }
                }
            }
        }
    }

    /**
     * 复位连线游戏状态
     */
    private fun resetGameState(
        gameCode: String = "",
        gameId: String = "",
        linkingGame: Boolean = true,
        sudGameConfig: SudGameConfig? = null
    ) {
        // Writes the same code and id into every shared object that is present and skips any that
        // are absent; an end call passes no config, so sudGameConfig becomes null.
        val linkData = acquire<LinkData>()
        linkData?.gameCode = gameCode
        linkData?.gameId = gameId
        linkData?.linkingGame = linkingGame
        linkData?.sudGameConfig = sudGameConfig
        // pushInfo is cleared only when the game stops, never at begin.
        if (!linkingGame) {
            linkData?.pushInfo = null
        }
        acquire<AVLink>()?.gameCode = gameCode
        acquire<StmLinkStatus>()?.avLinkKind = gameCode
        acquire<AVLinkData>()?.gameCode = gameCode
        acquire<AVLinkData>()?.gameId = gameId
        //请求重新布局
        postEvent(LiveEvent.RequestLayoutEvent)
    }

    /**
     * 结束游戏
     */
    private fun releaseGame(){
        // Clears the link view and drops LinkGameState, which the begin path does not set here.
        val linkView = getLinkView()
        //reset view
        linkView?.reset()
        remove(LinkGameState::class.java)
    }

    /**
     * 关闭连线游戏浮层
     */
    private fun closeLinkGamePanel() {
        // Does nothing when no panel was ever created.
        linkGamePanel?.dismiss()
    }

    /**
     * 结束连线游戏
     */
    private fun endLinkGame(endNormal: Boolean = false) {
        //清空游戏结果
        remove(LinkGameResult::class.java)
        remove(AVLinkExtraData::class.java)
        // Undoes the isGaming flag that the shark start message sets.
        acquire<AVLink>()?.isGaming = false
        sharkPanel?.endGame(endNormal)
        //结束竞猜
        LiveHelper.postEvent(LiveEvent.LiveLinkXBoxGameEndEvent)
    }

    /**
     * Runs before each game begins and when a link ends, clearing stickers, the audio punish face
     * and the stored PK result.
     */
    private fun removeFaceStick() {
        postEvent(LiveEvent.RemoveLinkStickerEvent)
        postEvent(LiveEvent.RemoveAudioPunishFaceEvent)
        remove(LinkPKGameResult::class.java)
        StmLinkPKGameSticker.instance.release()
    }

    /**
     * 退出连线游戏
     */
    private fun exitGame(affirm: Boolean) {
        LogUtil.i("[LiveRoom] exit linkGame begin")
        // Each guard below logs and stops without contacting the server: missing link data, empty
        // faceId, or a game not marked as running.
        val linkData = getLinkData()?: kotlin.run {
            LogUtil.i("[LiveRoom] exit linkGame linkData is empty")
            return
        }

        val faceId = linkData.faceId
        if (faceId.isEmpty()) {
            LogUtil.i("[LiveRoom] exit linkGame faceId is empty")
            return
        }

        // A missing LinkData counts as not running, through booleanOrFalse.
        val isGameRunning = acquire<LinkData>()?.linkingGame.booleanOrFalse
        if (!isGameRunning) {
            LogUtil.i("[LiveRoom] exit linkGame game is not running")
            return
        }
        if (affirm) {
            val context = this.context ?: return
            // SUD games take their name from the stored config, and other games from LinkGameType.
            val gameName = (if (LinkGameType.isSudGame(linkData.gameCode)) {
                acquire<LinkData>()?.sudGameConfig?.name
            } else {
                LinkGameType.getGameName(linkData.gameCode)
            })
            // With affirm the stop request is sent only when the dialog is confirmed; a null
            // context means no stop at all.
            DialogHelper.generateExitDialog(context, "确认退出${gameName}吗?") {
                linkRequest.stopLinkGame(faceId)
            }
        } else {
            linkRequest.stopLinkGame(faceId)
        }
        // Logged once the dialog is shown or the stop is sent, not when the stop completes.
        LogUtil.i("[LiveRoom] exit linkGame end")
    }

    private fun getLinkData(): AVLinkData? {
        return acquire<AVLinkData>()
    }

    private fun getLinkView(): IStmLinkView? {
        return getView(R.id.linkViewContainer)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        // Each handled event returns early, so at most one branch runs per event.
        super.onReceiveEvent(event)
        if (event is LiveEvent.ExitLinkGameEvent) {
            exitGame(event.affirm)
            return
        }

        if (event is LiveEvent.OpenLinkGamePanel) {
            showLinkGamePanel()
            return
        }

        if (event is LiveEvent.LinkEndEvent) {
            closeLinkGamePanel()
            removeFaceStick()
            return
        }

        if (event is LiveEvent.ShowAudioPunishFaceEvent) {
            val linkDecor = getLinkView()?.stmLinkDecor
            // Punish faces apply only to audio decors; other decor types ignore both events.
            if (linkDecor is StmLinkAudioDecor) {
                linkDecor.showPunishFace(
                    event.result.toString(),
                    event.animFileUrl.toString()
                )
            }
            return
        }

        if (event is LiveEvent.RemoveAudioPunishFaceEvent) {
            val linkDecor = getLinkView()?.stmLinkDecor
            if (linkDecor is StmLinkAudioDecor) {
                linkDecor.clearPunishFace()
            }
            return
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        when {
            message is LinkGameBeginMessage -> {
                // 小游戏缺少配置时不处理
                if (LinkGameType.SUD_GAME == LinkGameType.fromCode(message.gameCode) && message.sudGameConfig==null) {
                    return
                }
                // Stickers from an earlier game are cleared before the new begin is filtered and
                // delayed.
                removeFaceStick()
                linkGameBegin(message)
            }

            message is LinkGameEndMessage -> {
                linkGameEnd(message)
            }

            message is LinkRejectGameInviteMessage -> {
                LuxToast.showTextToast("邀请失败")
            }

            //连线结束
            message is LinkEndMessage -> {
                val faceId = message.faceId
                val linkData = getLinkData()
                // A link end for a different faceId is ignored.
                if (faceId != linkData?.faceId) {
                    return
                }
                endLinkGame()
                LiveHelper.postEvent(LiveEvent.LiveLinkXBoxGameEndEvent)
            }

            message is AVLinkSharkPunishMessage -> {
                // The punishment is reported to SEI before the game is ended with endNormal true.
                StmLinkSEIDispatch.reportSharkPunish(message)
                endLinkGame(true)
            }

            // 开始游戏摇动
            message is AVLinkSharkStartMessage -> {
                // Copies the current game code into AVLink and marks it as gaming; endLinkGame
                // clears that flag.
                acquire<AVLink>()?.gameCode = getLinkData()?.gameCode.stringOrEmpty()
                acquire<AVLink>()?.isGaming = true
                StmLinkSEIDispatch.reportTeeth()
            }

            message is AVPKLinkResultMessage -> {
                StmLinkSEIDispatch.reportPkResult(message)
            }

            message is AnchorPKResultMessage -> {
                StmLinkSEIDispatch.reportAnchorPkResult(message)
            }

            message is AnchorPKTaskStatusChangeMessage -> {
                StmLinkSEIDispatch.reportPkTaskStatus(message)
            }

            message is LinkFlagResultMessage->{
                StmLinkSEIDispatch.reportFlagNextStage(message)
            }
        }

        //摇一摇消息下发
        sharkPanel?.handleMessage(message)
    }

    override fun onRoomExit(type: WhereType) {
        super.onRoomExit(type)
        // Pending link requests are disposed when leaving the room, while the component itself
        // lives on.
        linkRequest.clearDisposables()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The sticker singleton is released here as well as on each link end.
        StmLinkPKGameSticker.instance.release()
        linkRequest.clearDisposables()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping both references makes the next shark game run initSharkPanel again.
        sharkPanel?.release()
        sharkPanel = null
        linkSharkPanel = null
    }
}

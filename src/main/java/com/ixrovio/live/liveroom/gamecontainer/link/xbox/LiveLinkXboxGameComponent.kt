/*
 * Runs the linked-mic mini game for a viewer in a live room and moves them between watching the
 * game and playing it. Room messages, SEI frames and bus events decide when the game container is
 * shown (sudGameBegin), reconfigured (initXBoxGameContainerData, sudGameChanged, reSelectGame) or
 * torn down (sudGameEnd). startXboxLink and stopXboxGameLink manage the voice link playback and
 * the mic-state sync loop. The code shares three pieces of state: isAudience, linkXBoxGame, and
 * the LinkData fields liveLinkSudGameInfo and isLinkXBoxGaming, which isGaming reads. Because
 * sudGameEnd clears the cached container and the role, a restart as audience is scheduled 300 ms
 * later, and only then is the role set and sudGameBegin called.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.xbox

import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewStub

import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.elralix.net.lift.ResultSubscriber
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.bean.SudGameConfig
import com.ixrovio.baselive.data.bean.SudJoinGameModel
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.orDefault
import com.ixrovio.baselive.extension.orFalse
import com.ixrovio.baselive.extension.orZero
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnMainThread
import com.ixrovio.baselive.extension.safeString
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomXBoxGamePropsSuccessMessage
import com.ixrovio.baselive.im.msg.LinkSyncMicStateMessage
import com.ixrovio.baselive.im.msg.MultiSudGameChangeMessage
import com.ixrovio.baselive.im.msg.PKLinkXBoxMicChangeMessage
import com.ixrovio.baselive.im.msg.PKLinkXBoxMicResultMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveEvent.FollowResultEvent
import com.ixrovio.baselive.livebus.LiveEvent.LiveLinkGameEndEvent
import com.ixrovio.baselive.livebus.LiveEvent.LiveLinkGameStartEvent
import com.ixrovio.baselive.livebus.LiveEvent.MuteAllRemoteAnchorAudio
import com.ixrovio.baselive.livebus.LiveEvent.OrientationChangeEvent
import com.ixrovio.baselive.livebus.LiveEvent.SugGameStateStartEvent
import com.ixrovio.baselive.livebus.LiveEvent.SugSeatListChangeEvent
import com.ixrovio.baselive.livebus.LiveEvent.SwipeSlideEnableEvent
import com.ixrovio.baselive.livebus.LiveEvent.UpdateGamesEvent
import com.ixrovio.baselive.livebus.LiveEvent.UserClickEvent
import com.ixrovio.baselive.livebus.LiveEvent.VideoMuteEvent
import com.ixrovio.baselive.livebus.LiveEvent.XBoxAudiencePullStreamEnd
import com.ixrovio.baselive.livebus.LiveEvent.XBoxClickFollowEvent
import com.ixrovio.baselive.livebus.LiveEvent.XBoxContainerDestroyEvent
import com.ixrovio.baselive.livebus.LiveEvent.XBoxContainerInflaterSuccessEvent
import com.ixrovio.baselive.livebus.LiveEvent.XBoxGameJoinBtnClickEvent
import com.ixrovio.baselive.livebus.LiveEvent.XBoxGameMicEvent
import com.ixrovio.baselive.livebus.LiveEvent.XBoxGamePropsUsedEvent
import com.ixrovio.baselive.livebus.LiveEvent.XBoxGameSettlePageBtnClickEvent
import com.ixrovio.baselive.livebus.LiveEvent.XBoxGameStateChangedEvent
import com.ixrovio.baselive.livebus.LiveEvent.XboxGameNeedGestureEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.entity.GamesList
import com.ixrovio.live.liveroom.common.view.SwipeViewPager
import com.ixrovio.live.liveroom.gamecontainer.xbox.GameConfigComparator
import com.ixrovio.live.liveroom.gamecontainer.xbox.LiveXBoxGamePropsComponent
import com.ixrovio.livecommon.game.xbox.XxqMultiLinkXboxGameContainer
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerData
import com.ixrovio.livecommon.game.xbox.callback.XxqXBoxContainerCallback
import com.ixrovio.livecommon.game.xbox.sug.h5plugin.SugGameMicStateManager
import com.ixrovio.livecommon.link.utils.toSudGameConfig
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.android.xbox.bridge.invoker.GameState
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.setTopMargin
import com.velvatra.lux.widget.dialog.LuxDialog
import com.velvatra.permission.YppPermission
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.tracker.YppTracker
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

import org.json.JSONException

class LiveLinkXboxGameComponent : LiveXBoxGamePropsComponent() {

    /**
     * Holds the 500 ms interval subscription from startLoopSendMicStateMessage. It is disposed
     * before a new loop starts and disposed and nulled in stopXboxGameLink, so at most one loop is
     * held here.
     */
    private var loopSyncMicState: Disposable? = null
    private var vpContent: SwipeViewPager? = null
    /**
     * Holds the pending delayed sudGameBegin. Each scheduling disposes the previous one, so only
     * the latest config starts. sudGameEnd also disposes it, so an end cancels a queued restart.
     */
    private var startSudBeginDisposable: Disposable? = null
    /**
     * Cached game container. It is resolved lazily by getXBoxFrameView and set to null in
     * sudGameEnd, so the next access looks it up again.
     */
    private var xBoxFrameView: XxqMultiLinkXboxGameContainer? = null
    /**
     * Three-state role. true means watching, false means seated player, and null means no role
     * (set by sudGameEnd, onRoomExit and onDestroy). Checks written as == true or == false treat
     * null as neither, while orFalse() treats null like a player.
     */
    private var isAudience: Boolean? = null
    /**
     * Last AnchorLinkSudGame taken from SEI. handleSudSEI can overwrite it with null when the
     * sub-data is another type. While it is non-null, its mix replaces the config mix in the
     * container data. It is cleared only in onRoomExit.
     */
    private var linkSudGameSei: SEIData.AnchorLinkSudGame? = null
    /**
     * Last mic-change message in which this user was invited. Its seat count feeds autoJoin for
     * MultiSudGameChangeMessage. sudGameEnd clears it.
     */
    private var micChangeMessage: PKLinkXBoxMicChangeMessage? = null

    /**
     * 是否有开启连麦小游戏
     */
    internal var linkXBoxGame = false

    companion object {
        const val TAG = "[LiveLinkXboxGameComponent]"
    }

    /**
     * Uses the container already in the layout if one exists; otherwise it inflates the ViewStub.
     * The result is cached, so the lookup runs again only after sudGameEnd nulls the field.
     */
    private fun getXBoxFrameView(): XxqMultiLinkXboxGameContainer? {
        if (xBoxFrameView == null) {
            xBoxFrameView = getView<XxqMultiLinkXboxGameContainer>(R.id.xboxPKLinkRoot) ?: getView<ViewStub>(R.id.xboxLinkFrameViewStub)?.inflate() as XxqMultiLinkXboxGameContainer?
        }
        return xBoxFrameView
    }

    /**
     * Acts only when the message marks this user as invited. It starts the voice link, compares
     * the new config with the last stored one, switches the role to player, and then either begins
     * the new game or re-inits the running one with player data.
     */
    private fun handleInvitedMessage(message: PKLinkXBoxMicChangeMessage, lastGameConfig: SudGameConfig?) {
        if (message.isMySelfByInvited) {
            // 开启游戏
            startXboxLink(message.rtcConfig)

            val gameNotChange = GameConfigComparator.isSameSudGame(lastGameConfig, message.sudGameConfig)
            LogUtil.log("$TAG handleInvitedMessage isAudience:$isAudience shouldResumeGame:$gameNotChange")

            // A watcher moving to a different game must tear down the old container first.
            // sudGameBegin returns early while the container is visible, so without this the new
            // game would not load.
            if (isAudience == true && !gameNotChange) {
                sudGameEnd(false)
            }
            isAudience = false

            micChangeMessage = message
            //  邀请消息没有自动加入参数，这里重新赋值一下
            message.sudGameConfig?.apply {
                // Example: 3 seats with playerLimit 4 gives 3 ≤ 4, so autoJoin is true; 5 seats
                // with limit 4 gives false. A null seat list counts as 0, so autoJoin is true
                // whenever the limit is at least 0.
                autoJoin = message.seatList?.size.orZero() <= message.sudGameConfig?.playerLimit.orZero()
            }

            if (!gameNotChange) {
                // 新建小游戏
                sudGameBegin(message.sudGameConfig)
            } else {
                // For the same game, re-initialising with isAudience false sets joinUid to the
                // user's own uid and shows the header settings without reloading the game.
                initXBoxGameContainerData(message.sudGameConfig)
            }
        }
    }

    /**
     * Handles a mic change that does not seat this user. A watcher gets a delayed begin with the
     * message's config. A player, or a null role, stops the voice link and then either returns to
     * watching the same game or ends the game and rejoins as audience after 300 ms.
     */
    private fun handleNotInvitedMessage(message: PKLinkXBoxMicChangeMessage, lastGameConfig: SudGameConfig?) {
        LogUtil.log("$TAG handleNotInvitedMessage isAudience:$isAudience lastGameConfig:$lastGameConfig seatDownType:${message.seatDownType}")

        if (isAudience.orFalse()) {
            startSudBeginDisposable?.dispose()
            startSudBeginDisposable = addToComposite(300L.runAfterDelay(TimeUnit.MILLISECONDS) {
                isAudience = true
                sudGameBegin(message.sudGameConfig)
            })
        } else {
            LogUtil.log("${TAG} 玩家被抱下麦，不重新加载游戏")
            // This does work only while linkXBoxGame is true. In that case it also sets isAudience
            // to true and re-inits the container from the stored config.
            stopXboxGameLink()
            val gameNotChange = GameConfigComparator.isSameSudGame(lastGameConfig, message.sudGameConfig)
            // 玩家被抱下麦，小游戏配置没有变化
            if (gameNotChange && message.sudGameConfig != null) {
                // 被踢下麦后,小游戏配置没有变化,那么恢复至观众模式
                val info = acquire(LinkData::class.java)
                // The config is stored before re-initialising, so LinkData and the container agree
                // even when the stored config was different or null.
                info?.liveLinkSudGameInfo = message.sudGameConfig
                isAudience = true
                initXBoxGameContainerData(message.sudGameConfig)
            } else {
                sudGameEnd(false)
                startSudBeginDisposable?.dispose()
                // The restart is scheduled after sudGameEnd, so it runs once the container
                // reference and role have been cleared. Disposing the earlier pending task keeps
                // only this message's config.
                startSudBeginDisposable = addToComposite(300L.runAfterDelay(TimeUnit.MILLISECONDS) {
                    isAudience = true
                    sudGameBegin(message.sudGameConfig)
                })
            }
        }
    }

    /**
     * Applies the anchor's game state from SEI for viewers of another anchor's link. It returns
     * early for the anchor, for a link whose peer is the user, and for players. It needs an active
     * AV link and a non-empty gid. With no stored config it starts as audience; otherwise any
     * listed difference triggers sudGameChanged.
     */
    private fun handleSudSEI(data: SEIData.AnchorLinkData) {
        val info = acquire(AVLinkData::class.java)
        // 别人连麦的SEI数据忽略掉
        if (LiveRepository.instance.isSelfAnchor || info?.otherUid == LiveUserManager.getInstance().uid5.safeString()) return
        // 自己是玩家时忽略
        if (isAudience == false) return
        val sudGame = data.subData
        val sudGameInfo: SEIData.AnchorLinkSudGame? = if (sudGame is SEIData.AnchorLinkSudGame) sudGame else null
        // Stored before the link and gid checks, so the mix override in initXBoxGameContainerData
        // follows the latest SEI even when nothing else here runs.
        linkSudGameSei = sudGameInfo
        val linkInfo = acquire(LinkData::class.java)
        if (!linkInfo?.isAVLinking.orFalse()) return
        if (sudGameInfo == null || TextUtils.isEmpty(sudGameInfo.gid)) return
        val gameInfo = linkInfo?.liveLinkSudGameInfo
        val sc = sudGameInfo.sc.safeString()
        // Example: stored scene "a" and SEI sc "b" differ, so the game is changed. Mix values null
        // on both sides both default to 0 and count as equal.
        if (gameInfo == null) {
            // 本地没有小游戏配置时开始游戏
            isAudience = true
            sudGameBegin(sudGameInfo.toSudGameConfig())
        } else if (
        // 0.观众模式下判断游戏id是否改变
            (isAudience.orFalse() && sudGameInfo.gid != gameInfo.sudGameId)
            //1.判断场景值是否改变
            || sc != gameInfo.scene
            //2.判断倍率是否改变
            || gameInfo.mix.orDefault(0) != sudGameInfo.mix.orDefault(0)
            //3.判断游戏类型是否改变
            || gameInfo.gameType != sudGameInfo.gt
        ) {
            // 如果sei中的渲染配置与当前界面渲染配置有差异，则进行渲染
            sudGameChanged(sudGameInfo)
        }
    }

    /**
     * 初始化游戏容器回调
     */
    private fun initXBoxGameContainerCallback() {
        // Installs a fresh callback each time it runs, replacing any earlier one. sudGameBegin
        // calls it every time, while initXBoxGameContainerData calls it only when no callback is
        // set.
        LogUtil.log("$TAG initXBoxGameContainerCallback ...  ")
        getXBoxFrameView()?.apply {
            containerCallback = (object : XxqXBoxContainerCallback() {
                // The selected uid is ignored. The click event is always posted for the room's
                // anchor uid.
                override fun onUserSelected(uid: String) {
                    super.onUserSelected(uid)
                    postEvent(UserClickEvent(LiveRepository.instance.anchorUid))
                }

                override fun onGameExit() {
                    super.onGameExit()
                    LogUtil.log("$TAG onGameExit ...  isAudience:${isAudience.toString()}")
                    // Only a player, or a null role, gets the leave confirmation. For a watcher
                    // this callback does nothing beyond the base call.
                    if (!isAudience.orFalse()) {
                        currentFragmentManager?.let {
                            LuxDialog.Builder().setMessage("确认要离开游戏吗？")
                                .setPositiveButton("再想想", DialogInterface.OnClickListener { dialog, _ ->
                                    dialog.dismiss()
                                })
                                .setNegativeButton("确认退出", DialogInterface.OnClickListener { dialog, _ ->
                                    val info = Provider.acquire(AVLinkData::class.java)
                                    // Without a faceId the game ends and the voice link stops. The
                                    // verification request is sent in both branches, and its
                                    // result is discarded by an empty subscriber.
                                    if (info?.faceId.isNullOrEmpty()) {
                                        sudGameEnd(false)
                                        stopXboxGameLink()
                                    }
                                    LiveApiNew.checkFaceVerify(info?.faceId)
                                        .subscribe(object : ResultSubscriber<Any?>(true) {})
                                    dialog.dismiss()
                                }).show(it)
                        }
                    }
                }

                // Backs out only when the foreground activity's simple class name is
                // LiveRoomActivity and it is neither finishing nor destroyed. An exception from
                // onBackPressed is printed and not rethrown.
                override fun onFinish() {
                    // 当前页面为直播间时执行返回
                    val currentActivity = AppLifecycleManager.getInstance().currentActivity
                    currentActivity?.let {
                        if (!it.isFinishing && !it.isDestroyed) {
                            if ("LiveRoomActivity" == currentActivity.javaClass.simpleName) {
                                try {
                                    currentActivity.onBackPressed()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }

                override fun onReselect(reselect: Boolean) {
                    super.onReselect(reselect)
                    // Reselecting drops the content top margin, the same layout used while a game
                    // runs.
                    updateTopMargin(true)
                }

                override fun onMuteStateReported(isMute: Boolean) {
                    super.onMuteStateReported(isMute)
                    LogUtil.log("$TAG onGameLinkMicState isMute:$isMute")
                    // Applies the game's reported mute to the player plugin without a UI refresh.
                    // An unmute can still be refused while the game stream holds the mic.
                    muteXboxGameLink(isMute)
                }
            })
        }
    }

    /**
     * 初始化游戏容器数据
     * @param gameConfig
     */
    private fun initXBoxGameContainerData(
        gameConfig: SudGameConfig?,
    ) {
        // Does nothing for a null config. Otherwise it fills the container data from the config,
        // the room and the current role, then starts the view. It marks LinkData as gaming and
        // stores the config; this is the only place isGaming becomes true.
        LogUtil.log("$TAG initXBoxGameContainerData ...  gameConfig:$gameConfig")
        // 不需要游戏时，直接返回
        gameConfig ?: return
        if (getXBoxFrameView()?.containerCallback == null) {
            initXBoxGameContainerCallback()
        }
        getXBoxFrameView()?.apply {
            val data = XxqXboxContainerData().also {
                it.setAnchorAvatar(LiveRepository.instance.getAnchorAvatar())
                it.setAnchorUid(gameConfig.captainUid.safeString())
                it.setFollowAnchor(isFollowAnchor())
                it.setFans(LiveRepository.instance.fansClubInfo?.isFans.orFalse())
                it.setGameId(gameConfig.sudGameId.safeString())
                it.setGameName(gameConfig.name.safeString())
                it.setScene(gameConfig.scene.safeString())
                it.setLiveRoomId(gameConfig.liveRoomId.safeString())
                // A watcher gets an empty joinUid; a player or a null role gets the user's own
                // uid.
                it.setJoinUid(if (!isAudience.orFalse()) LiveUserManager.getInstance().uid5.safeString() else "")
                it.setAutoJoin(gameConfig.autoJoin.orFalse())
                it.setGameSupplier(gameConfig.gameSupplier.safeString())
                it.setSugUrl(gameConfig.sugUrl.safeString())
                it.setGameType(gameConfig.gameType.orDefault(0))
                // Example: SEI mix 1 with config mix 0 gives 1. A stored SEI with null mix gives 0
                // even if the config mix is 1, because the SEI field is chosen before the default
                // is applied.
                it.setMixStream((if (linkSudGameSei != null) linkSudGameSei?.mix else gameConfig.mix).orDefault(0))
                it.setRefreshButton(acquire(GamesList::class.java)?.data?.refreshButton ?: 0)
            }
            provideFollowView {
                addFollowClickEvent(it)
            }
            this.apply {
                onGameDataChanged(data)
                refreshHeaderSetting()
                startGameView()
                // Header settings are made visible only for players; nothing here hides them for
                // watchers.
                if (!isAudience.orFalse()) {
                    setHeaderSettingVisible(true)
                }
            }
            // Creates the GameStatus service if it is missing, otherwise updates it. The flag is
            // true unless the role is audience.
            val status = acquireService(GameStatus::class.java)
            if (status == null) {
                provide(GameStatus(anchorLinkXboxGaming = !isAudience.orFalse()))
            } else {
                status.anchorLinkXboxGaming = !isAudience.orFalse()
            }
            // The event's flag is true only when the container reports the audience identity
            // string.
            postEvent(XboxGameNeedGestureEvent(userIdentity == "XBoxUserIdentityAudience"))
            acquire(LinkData::class.java)?.isLinkXBoxGaming = true
            acquire(LinkData::class.java)?.liveLinkSudGameInfo = gameConfig
        }
    }

    private fun isFollowAnchor(): Boolean {
        // True only when the viewer is not the anchor and does not yet follow them, which is the
        // state in which a follow control applies.
        return !LiveRepository.instance.isSelfAnchor && !LiveRepository.instance.isFollowingAnchor()
    }

    /**
     * 添加关注点击事件
     */
    private fun addFollowClickEvent(view: View) {
        // throttleFirst drops taps that arrive within one second of the last accepted tap. The
        // subscription joins the component's composite.
        val observable = RxView.clicks(view)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
        addToComposite(observable.subscribeBy(onNext = {
            postEvent(XBoxClickFollowEvent)
        }))
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        when (event) {
            // 连麦小游戏开始事件
            is LiveLinkGameStartEvent -> {
                // Start events are ignored for the anchor, for a link whose peer is the user, and
                // when no LinkData or stored config exists.
                if (LiveRepository.instance.isSelfAnchor) return
                val info = acquire(AVLinkData::class.java)
                if (info?.otherUid == LiveUserManager.getInstance().uid5.safeString()) return
                val linkInfo = acquire(LinkData::class.java) ?: return
                val sudConfig = linkInfo.liveLinkSudGameInfo ?: return
                // 自己是玩家时，结束游戏后以观众身份重新开始
                if (isAudience == false) {
                    // A player ends the current game and rejoins as audience after 300 ms, so the
                    // new container starts cleanly with a watcher role.
                    sudGameEnd(false)
                    startSudBeginDisposable?.dispose()
                    startSudBeginDisposable = addToComposite(300L.runAfterDelay(TimeUnit.MILLISECONDS) {
                        isAudience = true
                        sudGameBegin(sudConfig)
                    })
                    return
                }
                // 观众收到游戏开始事件，开始游戏
                isAudience = true
                // Repeated start events do not reload, because sudGameBegin returns while the
                // container is visible.
                sudGameBegin(sudConfig)
            }
            is LiveLinkGameEndEvent -> {
                //观众收到游戏结束消息，退出小游戏
                sudGameEnd(false)
                //观众取消推拉流
                stopXboxGameLink()
            }
            is SugGameStateStartEvent -> {
                // Reads the cached field, so nothing is tracked when no container exists. Tracking
                // also requires the container's gameMuteState to be true.
                if (xBoxFrameView?.gameMuteState.orFalse()) {
                    trackGamePlaying()
                }
            }
            is FollowResultEvent -> {
                if (LiveRepository.instance.isAnchorUid(event.uid)) {
                    onFollowAnchor(event.status)
                }
            }
            is UpdateGamesEvent -> {
                val refreshButton = acquire(GamesList::class.java)?.data?.refreshButton ?: 0
                getXboxGameContainerView()?.updateRefreshButton(refreshButton)
            }
            is XBoxGameStateChangedEvent -> {
                // The event carries the game state as an int, so it is compared with the enum
                // ordinal.
                if (event.gameState == GameState.PLAYING.ordinal) {
                    trackGamePlaying()
                }
                xBoxFrameView?.updateGameState(event.gameState)
                if (isGaming()) {
                    onReceiveGameStateChangeEvent(event)
                }
            }
            is XBoxGameSettlePageBtnClickEvent -> {
                // 游戏结束点击参与游戏按钮
                xBoxFrameView?.showGameMallEntrance()
            }
            is XBoxGameJoinBtnClickEvent -> {
                // 点击参与游戏
                if (isGaming()) {
                    // Only a player sends the join request. A watcher gets a toast, and a null
                    // role does nothing.
                    if (isAudience == false) {
                        getXBoxFrameView()?.sendJoinGame(SudJoinGameModel(false))
                    } else if (isAudience == true) {
                        ToastUtil.showToast("请在上麦后参与小游戏")
                    }
                }
            }
            is XBoxGameMicEvent -> {
                // 麦克风点击
                muteXboxGameLink(event.mute == true, true, false)
            }
            is MuteAllRemoteAnchorAudio -> {
                // Only a watcher in a running game turns the remote-anchor mute into a video mute
                // event.
                if (isGaming() && isAudience == true) {
                    LiveHelper.postEvent(VideoMuteEvent(event.mute == true))
                }
            }
            is XBoxGamePropsUsedEvent -> {
                // Prop usage is forwarded to the base component only for players while gaming.
                if (isGaming() && isAudience == false) {
                    onReceiveGamePropsUsedEvent(event)
                }
            }
        }
    }

    @Throws(JSONException::class)
    override fun onReceiveMsg(message: CRoomMessage) {
        super.onReceiveMsg(message)
        when (message) {
            is PKLinkXBoxMicChangeMessage -> {
                // pk 连麦 小游戏状态变更消息
                addToComposite(runOnMainThread {
                    LogUtil.log("$TAG onReceiveMsg ... PKLinkXBoxMicChangeMessage:$message ")
                    // The filters run on the main thread: the anchor, a link whose peer is the
                    // user, and a state that is not gaming are all skipped.
                    if (LiveRepository.instance.isSelfAnchor) return@runOnMainThread
                    val info = acquire(AVLinkData::class.java)
                    if (info?.otherUid == LiveUserManager.getInstance().uid5.safeString()) return@runOnMainThread
                    if (!isGaming()) return@runOnMainThread
                    LiveHelper.postEvent(SugSeatListChangeEvent)

                    val linkData = acquire(LinkData::class.java)
                    val gameInfo = linkData?.liveLinkSudGameInfo
                    // The message counts as an invite only when the user's uid is in the seat list
                    // and the message has a config. A seat list containing the user but with a
                    // null config takes the not-invited path.
                    if (message.seatList?.find { it.getUser().getUid() == LiveUserManager.getInstance().uid5 } != null && message.sudGameConfig != null) {
                        handleInvitedMessage(message, gameInfo)
                    } else {
                        handleNotInvitedMessage(message, gameInfo)
                    }
                })
            }
            is MultiSudGameChangeMessage -> {
                // 连麦小游戏变更消息
                if (LiveRepository.instance.isSelfAnchor) return
                // Only a seated player (isAudience exactly false) in a running game with a config
                // in the message gets past these checks. The checks run on the receiving thread,
                // before the hop to the main thread.
                val info = acquire(AVLinkData::class.java)
                if (info?.otherUid == LiveUserManager.getInstance().uid5.safeString()) return
                if (isAudience != false) return
                if (!isGaming()) return
                if (message.sudGameConfig == null) return
                addToComposite(runOnMainThread {
                    LogUtil.log("$TAG onReceiveMsg ... MultiSudGameChangeMessage: $message ")
                    val sudGameConfig = message.sudGameConfig ?: return@runOnMainThread
                    // Only the game id is compared. With the same id the user just gets a toast,
                    // even if other config fields differ.
                    val needChange = message.sudGameConfig?.sudGameId != acquire(LinkData::class.java)?.liveLinkSudGameInfo?.sudGameId
                    // 小游戏变更 游戏未开始时，重新选择游戏
                    if (needChange) {
                        // 变更消息没有自动加入参数，这里重新赋值一下
                        sudGameConfig.apply {
                            // The seat count comes from the last invite. If no invite is stored
                            // the count is 0, so autoJoin is true whenever playerLimit is at least
                            // 0.
                            autoJoin = micChangeMessage?.seatList?.size.orZero() <= message.sudGameConfig?.playerLimit.orZero()
                        }
                        reSelectGame(sudGameConfig)
                    } else {
                        ToastUtil.showToast("当前游戏已经是" + sudGameConfig.name)
                    }
                })
            }
            is LinkSyncMicStateMessage -> {
                // 断线重连后接收到同步闭麦命令
                if (!linkXBoxGame) return
                addToComposite(runOnMainThread {
                    LogUtil.log("$TAG onReceiveMsg ... LinkSyncMicStateMessage: $message ")
                    // A shut value of 0 asks before unmuting; any other value mutes immediately.
                    when (message.shut) {
                        0 -> {
                            currentFragmentManager?.let {
                                LuxDialog.Builder()
                                    .setMessage("主播已取消对你的闭麦\n开启麦克风可发言")
                                    .setNegativeButton("取消") { _, _ ->
                                        val container = getXBoxFrameView()
                                        // Cancel only updates the container's room-mic flag; the
                                        // player plugin is not touched.
                                        container?.setRoomMicMute(false)
                                    }
                                    .setPositiveButton("开启", DialogInterface.OnClickListener { _, _ ->
                                        if (muteXboxGameLink(false, refreshUI = true)) {
                                            ToastUtil.showToast("麦克风已开启")
                                        }
                                    })
                                    .show(it)

                            }
                        }
                        else -> {
                            // A mute request can never be refused, because the stream check
                            // applies only to unmuting, so this toast is shown every time this
                            // branch runs.
                            if (muteXboxGameLink(true, refreshUI = true)) {
                                ToastUtil.showToast("你已被主播闭麦")
                            }
                        }
                    }
                })
            }
            is PKLinkXBoxMicResultMessage -> {
                // The result message is only logged.
                addToComposite(runOnMainThread {
                    LogUtil.log("$TAG onReceiveMsg ... PKLinkXBoxMicResultMessage: $message ")
                })
            }
            is CRoomXBoxGamePropsSuccessMessage -> {
                // Prop success messages are handled only while gaming.
                if (!isGaming()) return
                addToComposite(runOnMainThread {
                    LogUtil.log("[LiveMultiLinkXboxGameComponent] onReceiveMsg ... CRoomXBoxGamePropsSuccessMessage:${message} ")
                    onReceiveGamePropsSuccessMsg(message)
                })
            }
        }
    }

    override fun onReceiveSEI(data: SEIData) {
        super.onReceiveSEI(data)
        // Only anchor link SEI is passed on to the game logic.
        if (data is SEIData.AnchorLinkData) {
            handleSudSEI(data)
        }
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        super.onRoomRefresh(type, roomType, liveType)

        // On CLOSE, sudGameEnd clears the stored config first. The following stopXboxGameLink
        // therefore finds no config and does not re-init the container. On INIT, only the voice
        // link is stopped.
        if (type == RefreshType.CLOSE) {
            // 直播关闭，结束小游戏
            sudGameEnd(false)
        }

        // 直播结束或初始化
        if (type == RefreshType.CLOSE || type == RefreshType.INIT) {
            stopXboxGameLink()
        }
    }

    override fun onRoomResume(isRestore: Boolean) {
        super.onRoomResume(isRestore)
        if (isRestore) {
            // After a restore, a game still marked in LinkData is restarted as audience, skipping
            // the anchor and a link whose peer is the user.
            if (acquire(LinkData::class.java)?.isLinkXBoxGaming.orFalse()) {
                // 自己是主播，忽略
                if (LiveRepository.instance.isSelfAnchor) return
                val info = acquire(AVLinkData::class.java)
                // 连麦对方是自己时忽略
                if (info?.otherUid == LiveUserManager.getInstance().uid5.safeString()) return
                val linkInfo = acquire(LinkData::class.java)
                val gameConfig = linkInfo?.liveLinkSudGameInfo
                if (gameConfig != null) {
                    LogUtil.log("$TAG onRoomResume sudGameBegin... ")
                    isAudience = true
                    sudGameBegin(gameConfig)
                }
            }
        }
    }

    /**
     * stopXboxGameLink runs before sudGameEnd here. After both, the role and the stored SEI are
     * cleared, so the next room starts with no game state.
     */
    override fun onRoomExit(type: WhereType) {
        super.onRoomExit(type)
        // 清除未完成的小游戏
        stopXboxGameLink()
        sudGameEnd(false)
        isAudience = null
        linkSudGameSei = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true leaves LinkData's stored config and gaming flag as they are, unlike the
        // false path.
        sudGameEnd(true)
        stopXboxGameLink()
        isAudience = null
    }

    override fun getXboxGameContainerView(): XxqMultiLinkXboxGameContainer? {
        // Returns the cached container only while gaming and never inflates it. Outside a game,
        // callers get null.
        if (!isGaming()) return null
        return xBoxFrameView
    }

    internal fun startLoopSendMicStateMessage() {
        LogUtil.log("$TAG startLoopSendMicStateMessage ... ")
        loopSyncMicState?.dispose()
        // Flowable.interval emits on RxJava's computation scheduler every 500 ms. The subscription
        // is not added to the composite; it is disposed when restarted or in stopXboxGameLink.
        loopSyncMicState = Flowable.interval(500, TimeUnit.MILLISECONDS)
            .subscribe(LoopSendMicStateConsumer)

    }

    private fun startXboxLink(data: LinkContentData?) {
        // Acts only when the link content targets this user and no link is active. The link is
        // marked active only inside the permission callback, so invites that arrive before the
        // user grants the permission request it again.
        data ?: return
        // 自己被邀请且未连接时申请录音权限
        if (data.uid == LiveUserManager.getInstance().uid5 && !linkXBoxGame) {
            YppPermission
                .requestRecordAudio(context as Activity, "xxqNormal") {
                    val sonaRoom = IMSdk.instance.sonaRoom
                    sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.requestLinkContent(data) { _, _ -> }
                    postEvent(VideoMuteEvent(false))
                    startLoopSendMicStateMessage()
                    // Uses the container's current mute state, or muted when there is no
                    // container, and refreshes the UI without a toast.
                    muteXboxGameLink(
                        getXBoxFrameView()?.gameMuteState ?: true,
                        refreshUI = true,
                        false
                    )
                    linkXBoxGame = true
                }
        }
    }

    /**
     * 停止推拉流
     */
    internal fun stopXboxGameLink() {
        // Does nothing unless a link is active. Otherwise it stops playback, clears the sync loop,
        // forces the watcher role and re-inits the container from the stored config, which returns
        // early when the config is null.
        LogUtil.i("$TAG stopXboxGameLink linkXBoxGame:$linkXBoxGame")
        if (linkXBoxGame) {
            val sonaRoom = IMSdk.instance.sonaRoom
            val playerPlugin: VideoPlayerPlugin? = sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)
            playerPlugin?.stopPlayback()
            postEvent(VideoMuteEvent(false))
            linkXBoxGame = false
            loopSyncMicState?.dispose()
            loopSyncMicState = null
            isAudience = true
            val link = acquire(LinkData::class.java)
            initXBoxGameContainerData(link?.liveLinkSudGameInfo)
        }
    }

    /**
     * @param callBack 加载游戏
     */
    private fun rotationLandScape(callBack: () -> Unit) {
        // When not vertical, it posts an orientation event and runs the callback after 200 ms;
        // when vertical, the callback runs at once.
        if (!isVertical) {
            postEvent(OrientationChangeEvent(1))
            addToComposite(200L.runAfterDelay(TimeUnit.MILLISECONDS)
            {
                callBack.invoke()
            })
        } else {
            callBack.invoke()
        }
    }

    /**
     * 开始小游戏
     *
     * @param gameConfig 需要打开的游戏
     */
    private fun sudGameBegin(gameConfig: SudGameConfig?) {
        // A null config or a visible container makes this a no-op. The visibility check runs
        // before the possible 200 ms rotation delay.
        LogUtil.log("$TAG sudGameBegin ...  gameConfig:$gameConfig")

        gameConfig ?: return

        if (xBoxFrameView?.visibility == View.VISIBLE) return

        //加载游戏的逻辑放在转屏里面
        rotationLandScape {
            initXBoxGameContainerCallback()
            initXBoxGameContainerData(gameConfig)
            postEvent(XBoxContainerInflaterSuccessEvent)
            postEvent(SwipeSlideEnableEvent(true))
        }
    }

    private fun onFollowAnchor(status: Boolean) {
        val isFans = LiveRepository.instance.fansClubInfo?.isFans.orFalse()
        // The new follow status is sent together with the current fan-club flag.
        getXBoxFrameView()?.updateFollowState(status, isFans)
    }

    /**
     * 打开来自主播发送的游戏信息
     */
    private fun sudGameChanged(gameInfo: SEIData.AnchorLinkSudGame) {
        // Updates the stored config in place from the SEI values. With no stored config nothing
        // happens. Otherwise the comparator decides between a full restart and an in-place switch.
        val linkInfo = acquire(LinkData::class.java)
        linkInfo?.liveLinkSudGameInfo?.also {
            it.updateByAnchorLinkSudGame(gameInfo)
            val needStartGame = judgeRestartGame(it)
            LogUtil.log("$TAG sudGameChanged ...  gameInfo:$gameInfo needStartGame:$needStartGame")
            if (needStartGame) {
                restartGame(it)
            } else {
                getXBoxFrameView()?.switchGameByConfig(it)
            }
        }
    }

    private fun judgeRestartGame(config: SudGameConfig?): Boolean {
        // Decides from the container's current data and its player flag whether the new config
        // needs a full restart.
        return GameConfigComparator.isH5GameChangedForContainer(
            getXBoxFrameView()?.data,
            getXBoxFrameView()?.isNotAudience(),
            config
        )
    }

    private fun restartGame(config: SudGameConfig?) {
        getXBoxFrameView()?.exitGame(true)
        // Waits 200 ms before re-initialising when the container reports a player's game, and 0 ms
        // otherwise. The re-init skips sudGameBegin, so the visibility check does not block it.
        val delayTime = if (getXBoxFrameView()?.isSudGameForPlayer().orFalse()) 200L else 0L
        addToComposite(delayTime.runAfterDelay(TimeUnit.MILLISECONDS) {
            initXBoxGameContainerData(config)
        })
    }

    private fun reSelectGame(sudGameConfig: SudGameConfig?) {
        // The config is stored first, so the restart or switch and later isGaming checks see the
        // new game.
        sudGameConfig?.also {
            val info = acquire(LinkData::class.java)
            info?.liveLinkSudGameInfo = sudGameConfig
            if (judgeRestartGame(sudGameConfig)) {
                restartGame(sudGameConfig)
            } else {
                getXBoxFrameView()?.switchGameByConfig(sudGameConfig)
            }
        }

    }

    internal fun sudGameEnd(onDestroy: Boolean) {
        LogUtil.log("$TAG sudGameEnd ... onDestroy:$onDestroy ")
        // The pending begin and the mic state are cleared even when nothing is running. The rest
        // runs only if gaming or a container is cached.
        startSudBeginDisposable?.dispose()
        SugGameMicStateManager.clearState()
        if (!isGaming() && xBoxFrameView == null) return
        if (!onDestroy) {
            val link = acquire(LinkData::class.java)
            link?.liveLinkSudGameInfo = null
            link?.isLinkXBoxGaming = false
        }
        micChangeMessage = null
        updateTopMargin(false)
        getXBoxFrameView()?.exitGame()
        postEvent(XBoxContainerDestroyEvent)
        postEvent(SwipeSlideEnableEvent(false))
        // Checked before the role is nulled at the end, so a watcher's pull-stream end event is
        // still posted.
        if (isAudience == true) {
            postEvent(XBoxAudiencePullStreamEnd)
        }
        val status = acquireService(GameStatus::class.java)
        status?.anchorLinkXboxGaming = false
        xBoxFrameView?.visibleOrGone(false)
        xBoxFrameView = null
        isAudience = null
    }

    /**
     * @return 是否在连麦小游戏中
     */
    private fun isGaming(): Boolean {
        // False when LinkData is missing. It becomes true only through initXBoxGameContainerData.
        return acquire(LinkData::class.java)?.isLinkXBoxGaming.orFalse()
    }

    internal fun muteXboxGameLink(mute: Boolean, refreshUI: Boolean = false, showToast: Boolean = true): Boolean {
        LogUtil.log("$TAG muteXboxGameLink ... mute: $mute byAnchor:${refreshUI} ")

        if (refreshUI) {
            // The UI is updated (1 muted, 2 unmuted) before the check below. Example: an unmute
            // while the game stream holds the mic shows 2 in the UI but returns false and leaves
            // the plugin as it was.
            getXBoxFrameView()?.updateMuteState(if (mute) 1 else 2, showToast)
        }

        // 游戏推流中静音与关闭麦克风冲突问题
        if (!mute && SugGameMicStateManager.isMicClosedByGameStream()) {
            ToastUtil.showToast("当前游戏流程无法开启麦克风")
            return false
        }

        // 游戏连麦，用麦克风状态控制其他连麦主播声音
        val sonaRoom = IMSdk.instance.sonaRoom
        sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.also {
            it.setPlayerMute(mute)
        }
        // Returns true even when there is no room or plugin to apply the mute to.
        return true
    }

    //跟踪游戏数据
    private fun trackGamePlaying() {
        // The game name is empty when no config is stored, and userIdentity is a fixed value.
        val gameConfig = acquire(LinkData::class.java)?.liveLinkSudGameInfo
        val data: MutableMap<String, String> = mutableMapOf()
        data["roomId"] = LiveRepository.instance.liveRoomId.safeString()
        data["GameName"] = gameConfig?.name.safeString()
        data["userIdentity"] = "1"
        YppTracker.trackClickWithParams("ElementId-74GH638H", "PageId-H89A69BG", data)
    }

    /**
     * @param gameStart  true表示开始游戏，false为游戏结束
     */
    private fun updateTopMargin(gameStart: Boolean) {
        val modeListType = object : TypeToken<List<String>>() {}.type
        val modelString = ConfigService.getInstance().getString("xboxGameAdapterModel", "")
        val xboxGameAdapterModel: List<String>? = JsonUtil.fromJsonType(modelString, modeListType)
        // 配置中的机型不调整边距
        if (!xboxGameAdapterModel.isNullOrEmpty() && xboxGameAdapterModel.contains(Build.MODEL)) return

        if (gameStart) {
            // A game start removes the top margin; an end restores it to the status bar height.
            getViewPagerContent()?.setTopMargin(0)
        } else {
            getViewPagerContent()?.setTopMargin(LuxStatusBarHelper.getStatusBarHeight(context))
        }
    }

    private fun getViewPagerContent(): SwipeViewPager? {
        // Looked up once and cached for the component's lifetime.
        if (vpContent == null)
            vpContent = getView<SwipeViewPager>(R.id.vpContent)
        return vpContent
    }
}

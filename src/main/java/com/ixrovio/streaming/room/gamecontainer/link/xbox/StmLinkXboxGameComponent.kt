/*
 * Runs the streamer side of the multi-player mini-game PK mode. It reacts to live events and room
 * messages to start, switch, restart and end a game inside a multi-link game container that is
 * inflated on first use. The game on/off flag and the current game config live in the shared
 * LinkData object from acquire, and most handlers check that flag first. Starting goes from
 * startXboxGame to callback setup, then either straight to container data setup or to binding the
 * IPC service, whose connect event later runs the same setup. Ending clears the keyword, the game
 * state, the seat snapshot and the cached container.
 */
package com.ixrovio.streaming.room.gamecontainer.link.xbox

import android.view.ViewStub

import com.bx.soraka.Soraka
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.bean.GameRect
import com.ixrovio.baselive.data.bean.SudGameConfig
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.runOnUiThreadDisposable
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.safeInt
import com.ixrovio.baselive.extension.safeString
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomXBoxGamePropsSuccessMessage
import com.ixrovio.baselive.im.msg.MultiSudGameChangeMessage
import com.ixrovio.baselive.im.msg.PKLinkXBoxMicChangeMessage
import com.ixrovio.baselive.im.msg.PKLinkXBoxMicInviteMessage
import com.ixrovio.baselive.im.msg.PKLinkXBoxMicResultMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.utils.IPCXBoxGameUtil
import com.ixrovio.doric.event.DialogDismissEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.entity.GamesList
import com.ixrovio.live.liveroom.gamecontainer.xbox.GameConfigComparator
import com.ixrovio.livecommon.game.xbox.XxqMultiLinkXboxGameContainer
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerData
import com.ixrovio.livecommon.game.xbox.callback.XxqXBoxContainerCallback
import com.ixrovio.livecommon.game.xbox.sug.h5plugin.SugGameMicStateManager
import com.ixrovio.livecommon.game.xbox.widget.IPCXBoxGameView
import com.ixrovio.livecommon.game.xbox.widget.IXBoxView
import com.ixrovio.livecommon.game.xbox.widget.XboxGameMultiLinkView
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.gamecontainer.link.StmLinkRequest
import com.ixrovio.streaming.room.gamecontainer.link.StmLinkSEIDispatch
import com.ixrovio.streaming.room.gamecontainer.link.dialog.StmLinkXBoxAudienceListDialog
import com.ixrovio.streaming.room.gamecontainer.xbox.StmIPCMultiLinkXBoxGameManager
import com.ixrovio.streaming.room.gamecontainer.xbox.StmXboxGamePropsComponent
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.android.xbox.bridge.invoker.GameState
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.sonalive.api.SonaLiveApi
import com.velvatra.tracker.YppTracker
import com.velvatra.util.log.LogUtil

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 多人小游戏 PK 玩法
 */
class StmLinkXboxGameComponent : StmXboxGamePropsComponent() {

    /**
     * TAG is the prefix for every log line written by this component.
     */
    companion object {
        const val TAG = "[StmLinkXboxGameComponent]"
    }

    /**
     * Records whether the latest startXboxGame call came from a restart (true) or a first start
     * (false).
     */
    private var reselectGame = false
    /**
     * Rebuilt each time showLinkGameChangePanel receives a non-empty game list.
     */
    internal var xBoxChangeGamePanel: StmXboxChangeGamePanel? = null
    /**
     * Cached container, filled lazily by getXboxGameRoot and reset to null in endXboxGame, so the
     * next game looks the view up again.
     */
    private var xBoxRoot: XxqMultiLinkXboxGameContainer? = null
    /**
     * Interactive keyword from LiveMultiLinkXBoxGameKeyWordStateEvent; while it is empty,
     * sendMessageWord never reports a hit.
     */
    private var keyWord = ""
    /**
     * Holds a GameState ordinal taken from events; 0 is the reset value written by endXboxGame and
     * by a failed SugGameStartStateEvent.
     */
    private var gameState: Int? = 0

    /**
     * Network requests for the link game; its disposables are cleared in both onDestroy and
     * onRoomExit.
     */
    internal val linkRequest = StmLinkRequest()
    /**
     * Uids that were invited but have not answered yet; an entry leaves on a result message or
     * after 6 seconds, and while the list is non-empty the captain's start click is refused.
     */
    internal var userInvitingList = ArrayList<String>()
    /**
     * Latest seat snapshot; it seeds the audience dialog, and LiveLinkXBoxSyncMicEvent edits mic
     * states inside it in place.
     */
    private var micChangeMessage: PKLinkXBoxMicChangeMessage? = null

    /**
     * At most one audience dialog is kept; any earlier one is dismissed before a new one is
     * created in onCancel.
     */
    private var audienceListDialog: StmLinkXBoxAudienceListDialog? = null

    /**
     * Does nothing unless a game is running; UNKNOW or IDLE shows the container header, PLAYING or
     * LOADING hides it and closes the audience list, and any other state leaves the view as it is.
     * For example, gameState equal to PLAYING.ordinal hides the header.
     */
    private fun checkAddUserView() {
        LogUtil.i("$TAG checkAddUserView .. gameState:$gameState micChangeMessage?.seatList?.size.safeInt():${micChangeMessage?.seatList?.size.safeInt()} micChangeMessage?.sudGameConfig?.playerLimit.safeInt():${acquire(LinkData::class.java)?.sudGameConfig?.playerLimit.safeInt()}")
        if (!isGaming()) {
            return
        }
        when (gameState) {
            GameState.UNKNOW.ordinal,
            GameState.IDLE.ordinal -> {
                getXboxGameRoot()?.setHeaderVisible(true)
            }
            GameState.PLAYING.ordinal,
            GameState.LOADING.ordinal -> {
                getXboxGameRoot()?.setHeaderVisible(false)
                audienceListDialog?.dismiss()
            }
        }
    }

    /**
     * Clears the mic state on every call, even when it returns early; it returns early only when
     * the flag is off and no container is cached, so a leftover container is still torn down after
     * the flag was cleared elsewhere.
     */
    private fun endXboxGame() {
        LogUtil.i("$TAG endXboxGame")
        SugGameMicStateManager.clearState()
        if (!isGaming() && xBoxRoot == null) {
            return
        }
        keyWord = ""
        // Removes the stored game rect and the game config, and clears the flag, so isGaming is
        // false for every later handler.
        remove(GameRect::class.java)
        acquire(LinkData::class.java)?.sudGameConfig = null
        acquire(LinkData::class.java)?.isGaming = false
        postEvent(LiveEvent.XBoxContainerDestroyEvent)
        SonaSingleton.delegate?.setGameMode(false)
        // The game is exited before the view is hidden and the reference dropped; once xBoxRoot is
        // null, exitGame could not be reached.
        xBoxRoot?.exitGame()
        // view 预先消失
        xBoxRoot?.visibleOrGone(false)
        xBoxRoot = null
        micChangeMessage = null
        // Resets the state so checkAddUserView and the audience dialog start fresh in the next
        // game.
        gameState = 0
        audienceListDialog?.dismiss()
    }

    /**
     * A ViewStub can be inflated only once, so the lookup by the container's id comes first, and
     * the stub is inflated only when that finds nothing. The result is cached in xBoxRoot.
     */
    private fun getXboxGameRoot(): XxqMultiLinkXboxGameContainer? {
        if (xBoxRoot == null) {
            xBoxRoot = getView(R.id.xboxPKLinkRoot) as XxqMultiLinkXboxGameContainer?
                    ?: (getView(R.id.xboxGamePkLinkViewStub) as ViewStub?)?.inflate() as XxqMultiLinkXboxGameContainer?

        }

        return xBoxRoot
    }

    /**
     * Installs a fresh callback object on every call; startXboxGame always calls this, while
     * initXBoxGameContainerData calls it only when no callback is set.
     */
    private fun initXBoxGameContainerCallback() {
        getXboxGameRoot()?.let {
            it.containerCallback = object : XxqXBoxContainerCallback() {

                override fun onUserSelected(uid: String) {
                    super.onUserSelected(uid)
                    postEvent(LiveEvent.UserClickEvent(LiveUserManager.getInstance().liveUid))
                }

                override fun onMuteChanged(isMute: Boolean) {

                }

                // Closing the container opens the game change panel instead of ending the game.
                override fun onDismiss() {
                    showLinkGameChangePanel()
                }

                // Shows the audience list for the current seat snapshot. The flag passed is false
                // only for a wolf-kill game that is in PLAYING state; for example, wolf-kill in
                // IDLE, or any other game while playing, passes true.
                override fun onCancel() {
                    super.onCancel()
                    // 观众
                    audienceListDialog?.dismiss()
                    with(currentFragmentManager) {
                        this?.let {
                            audienceListDialog = StmLinkXBoxAudienceListDialog.newInstance(micChangeMessage, !micChangeMessage?.sudGameConfig?.isWolfKill.booleanOrFalse() || gameState != GameState.PLAYING.ordinal)
                            audienceListDialog?.show(it)
                        }
                    }
                }

                // Asks the user to confirm quitting; on confirm it first asks the server to stop
                // the link game for the AVLinkData faceId, then tears the game down locally.
                override fun onStart() {
                    LuxAlertDialog.Builder(context)
                        .setMessage("确认退出游戏嘛？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", { dialog, which ->
                            val gameConfig = acquire(AVLinkData::class.java)
                            linkRequest.stopLinkGame(gameConfig?.faceId.safeString())
                            endXboxGame()
                        }).show()
                }

                // On a load error it shows the message, reports it with the game record id and
                // scene, clears the SEI report and asks the server to stop the link game.
                override fun onError(error: String) {
                    super.onError(error)
                    ToastUtil.showToast(error)
                    val gameConfig = acquire(LinkData::class.java)?.sudGameConfig
                    val params = hashMapOf(
                        "userType" to "1",
                        "gameRecordId" to gameConfig?.sudGameId.safeString(),
                        "scene" to gameConfig?.scene.safeString(),
                        "type" to "2"
                    )
                    Soraka.reportErrorWithExt(
                        "multi_sud_game",
                        "multi_sud_game_failed",
                        "多人小游戏加载异常",
                        null,
                        params
                    )
                    StmLinkSEIDispatch.reportClear()
                    val avLinkData = acquire(AVLinkData::class.java)
                    linkRequest.stopLinkGame(avLinkData?.faceId.safeString())
                }

                // Each reselect re-sends the stored game config through the SEI dispatch.
                override fun onReselect(reselect: Boolean) {
                    super.onReselect(reselect)
                    LogUtil.i("$TAG onGameStartSuccess $reselect")
                    val gameConfig = acquire(LinkData::class.java)?.sudGameConfig
                    StmLinkSEIDispatch.reportGameConfig(gameConfig)
                }
            }
        }
    }

    /**
     * Builds the container data from the stored sudGameConfig and hands it to the container. When
     * IPC games are enabled and the game is not an H5 game, the singleton IPC manager also gets
     * this container and loads the game. Last, the container is shown and its header settings
     * refreshed.
     */
    private fun initXBoxGameContainerData() {
        LogUtil.i("$TAG initXBoxGameContainerData ... ")
        with(getXboxGameRoot()) {
            if (this?.containerCallback == null) {
                initXBoxGameContainerCallback()
            }
            this?.let {
                val item = XxqXboxContainerData()
                val config = acquire(LinkData::class.java)?.sudGameConfig
                item.anchorAvatar = LiveRepository.getInstance().getAnchorAvatar()
                item.anchorUid = config?.captainUid.safeString()
                item.gameId = config?.sudGameId.safeString()
                item.gameName = config?.name.safeString()
                item.scene = config?.scene.safeString()
                item.liveRoomId = config?.liveRoomId.safeString()
                item.isAnchor = true
                item.isStreaming = true
                // joinUid is null when the current user is the captain; otherwise it is the anchor
                // uid. For example, captainUid "A" with liveUid "A" gives null, and with liveUid
                // "B" gives the anchor uid.
                item.joinUid = if (config?.captainUid == LiveUserManager.getInstance().liveUid) null else LiveRepository.getInstance().anchorUid
                item.autoJoin = true
                item.sugUrl = config?.sugUrl.safeString()
                item.gameType = config?.gameType.intOrDefault(0)
                item.gameSupplier = config?.gameSupplier.safeString()
                // Falls back to 0 when no games list has been stored.
                item.refreshButton = acquire(GamesList::class.java)?.data?.refreshButton ?: 0
                it.fragmentManager = currentFragmentManager
                it.onGameDataChanged(item)
                // 走IPC调起小游戏
                if (IPCXBoxGameUtil.isXBoxGameEnabled() && !item.isSugGameH5.booleanOrFalse()) {
                    val manager = StmIPCMultiLinkXBoxGameManager
                    manager.xBoxRoot = it
                    manager.loadGame(item)
                }
                it.visibleOrGone(true)
                it.refreshHeaderSetting()
            }
        }
    }

    /**
     * A missing LinkData or a null flag both count as not gaming.
     */
    private fun isGaming(): Boolean {
        val config = acquire(LinkData::class.java)
        return config?.isGaming.booleanOrFalse()
    }

    /**
     * Must run before the stored config is replaced, since it compares the stored config with the
     * incoming one.
     */
    private fun judgeRestartGame(gameConfig: SudGameConfig): Boolean {
        return GameConfigComparator.isH5GameChanged(
            acquire(LinkData::class.java)?.sudGameConfig,
            gameConfig
        )
    }

    /**
     * A null config is ignored. If the comparator reports a changed H5 game, the container is
     * exited and restarted; otherwise the running container switches in place with autoJoin forced
     * on.
     */
    private fun reSelectGame(gameConfig: SudGameConfig?) {
        LogUtil.i("$TAG reSelectGame ... gameConfig:$gameConfig ")
        gameConfig?.let {
            val config = acquire(LinkData::class.java)
            if (judgeRestartGame(it)) {
                // The config is stored before the restart, because the delayed startXboxGame reads
                // it back through initXBoxGameContainerData.
                config?.sudGameConfig = gameConfig
                reStartGame()
            } else {
                config?.sudGameConfig = gameConfig
                gameConfig.autoJoin = true
                with(getXboxGameRoot()) {
                    this?.switchGameByConfig(gameConfig)
                }
            }
        }
    }

    /**
     * After exiting, it waits 200 ms when the container holds a sud game for a player and 0 ms
     * otherwise. It then calls startXboxGame(true), which skips the already-gaming guard; the
     * delay is added to the composite, so disposing the composite cancels it.
     */
    private fun reStartGame() {
        xBoxRoot?.exitGame(true)
        val delay = if (xBoxRoot?.isSudGameForPlayer().booleanOrFalse()) 200L else 0L
        addToComposite(
            runAfterDelay(delay, TimeUnit.MILLISECONDS) {
                startXboxGame(true)
            }
        )
    }

    /**
     * Called when the IPC service connects while a game is flagged; it rebuilds the container
     * data, which also starts the IPC load.
     */
    private fun reStartIPCXBoxGame() {
        LogUtil.i("$TAG 跨进程重新启动小游戏 reStartIPCXBoxGame ... ")
        initXBoxGameContainerData()
    }

    /**
     * Acts only for messages that were sent successfully while a game is running.
     */
    private fun sendMessageWord(event: LiveEvent.MsgSendStateEvent) {
        if (event.state && isGaming()) {
            // A hit means the keyword is contained in the sent text. For example, keyword "apple"
            // and text "an apple" is a hit, while text "app" is not.
            if (this.keyWord.isNotEmpty() && event.content.contains(this.keyWord)) {
                // The hit is sent as JSON with isHit, keyWord and the full text, and only to the
                // two view types that accept actions.
                val json = JSONObject()
                json.put("isHit", true)
                json.put("keyWord", this.keyWord)
                json.put("text", event.content)
                if (xBoxRoot?.gameView is XboxGameMultiLinkView || xBoxRoot?.gameView is IPCXBoxGameView) {
                    (xBoxRoot?.gameView as? IXBoxView)?.sendAction("app_common_self_text_hit", json.toString())
                }
            }
        }
    }

    /**
     * Needs a fragment manager, and shows nothing when the list is null or empty. Picking a game
     * only sends a change request; the game actually switches in onReceiveMsg when a
     * MultiSudGameChangeMessage arrives.
     */
    private fun showLinkGameChangePanel(){
        currentFragmentManager?.let { fragmentManager ->
            linkRequest.fetchLinkGames { games ->
                if(games.gameList.isNullOrEmpty()){
                    return@fetchLinkGames
                }
                xBoxChangeGamePanel = StmXboxChangeGamePanel.newInstance(games)
                xBoxChangeGamePanel?.setOnGameSelected { gameConfig ->
                    linkRequest.changeMultiSudGame(
                        gameConfig.scene.safeString(),
                        LiveRepository.getInstance().liveRoomId,
                        LiveRepository.getInstance().anchorUid
                    )
                }
                xBoxChangeGamePanel?.show(fragmentManager)
            }
        }
    }

    /**
     * Ignored while a game is running unless called as a restart. If IPC is enabled for a non-H5
     * game and its process is already running, the container is set up at once; if the process is
     * not running, only the service is bound, and XBoxGameServiceConnectEvent sets the container
     * up later. H5 games, and all games when IPC is disabled, are set up directly.
     */
    private fun startXboxGame(reselectGame: Boolean = false) {
        if (isGaming() && !reselectGame) {
            return
        }
        this.reselectGame = reselectGame
        LogUtil.i("$TAG startXboxGame")
        // Closes the anchor's game start panel before the game container appears.
        EventBus.getDefault().post(DialogDismissEvent("Live_AnchorGameStartPanel"))
        initXBoxGameContainerCallback()
        val config = acquire(LinkData::class.java)
        if (IPCXBoxGameUtil.isXBoxGameEnabled()) {
            if (!config?.sudGameConfig?.isSugH5Game.booleanOrFalse()) {
                val manager = StmIPCMultiLinkXBoxGameManager
                if (manager.isXBoxProcessRunning().booleanOrFalse()) {
                    initXBoxGameContainerData()
                } else {
                    manager.bindService()
                }
            } else {
                initXBoxGameContainerData()
            }
        } else {
            initXBoxGameContainerData()
        }
        postEvent(LiveEvent.XBoxContainerInflaterSuccessEvent)
        // The flag is set after binding, so the later connect event finds isGaming true;
        // checkAddUserView needs it too.
        acquire(LinkData::class.java)?.isGaming = true
        checkAddUserView()
    }

    /**
     * Sends the general playing event every time, and the extra event only when the container's
     * anchorUid is the current user.
     */
    private fun trackGamePlaying() {
        val config = acquire(LinkData::class.java)?.sudGameConfig
        val data = mutableMapOf(
            "roomId" to LiveRepository.getInstance().liveRoomId.safeString(),
            "GameName" to config?.name.safeString(),
            "userIdentity" to "0"
        )
        if (getXboxGameRoot()?.data?.anchorUid == LiveUserManager.getInstance().liveUid) {
            YppTracker.trackClickWithParams("ElementId-5DF67G42", "PageId-H89A69BG", data)
        }
        YppTracker.trackClickWithParams("ElementId-74GH638H", "PageId-H89A69BG", data)
    }

    /**
     * Returns null while no game is flagged, even if a container is still cached.
     */
    override val xboxGameContainerView: XxqMultiLinkXboxGameContainer? get() {
        if (!isGaming()) {
            return null
        }
        return xBoxRoot
    }

    /**
     * Disposes pending link requests when the component is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        linkRequest.clearDisposables()
    }

    /**
     * Also disposes pending link requests when the room is exited.
     */
    override fun onRoomExit(type: WhereType) {
        super.onRoomExit(type)
        linkRequest.clearDisposables()
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.LiveLinkXBoxGameStartEvent -> {
                LogUtil.i("$TAG onReceiveEvent ... LiveLinkXBoxGameStartEvent:$event ")
                // 开始游戏
                acquire(LinkData::class.java)?.let {
                    if (it.sudGameConfig != null) {
                        startXboxGame()
                    }
                }
            }
            is LiveEvent.LinkEndEvent,
            is LiveEvent.LiveLinkXBoxGameEndEvent -> {
                LogUtil.i("$TAG onReceiveEvent ... LiveLinkXBoxGameEndEvent:$event ")
                endXboxGame()
            }
            is LiveEvent.MsgSendStateEvent -> {
                sendMessageWord(event)
            }
            // 更新互动词条
            is LiveEvent.LiveMultiLinkXBoxGameKeyWordStateEvent -> {
                // A null word clears the keyword, which turns hit detection off.
                this.keyWord = event.word ?: ""
            }
            is LiveEvent.XBoxGameServiceConnectEvent -> {
                // The service can connect after bindService in startXboxGame; the container is set
                // up only if the game is still flagged.
                if (isGaming()) {
                    reStartIPCXBoxGame()
                }
            }
            // 用户点击开始游戏
            is LiveEvent.XBoxGameIPCStartBtnClickEvent -> {
                LogUtil.i("$TAG onReceiveEvent ... XBoxGameIPCStartBtnClickEvent:$event ")
                // Ignored when no game is flagged or no container is cached.
                if (!isGaming() || xBoxRoot == null) {
                    return
                }
                // Start is refused while any invite is pending; each invite clears within 6
                // seconds.
                if (userInvitingList.isNotEmpty()) {
                    ToastUtil.showToast("还有用户未应答，请5秒后重试")
                    return
                }
                StmIPCMultiLinkXBoxGameManager
                    .notifyCaptainClickStart()
            }
            is LiveEvent.LiveLinkXBoxOperateMicEvent -> {
                LogUtil.i("$TAG onReceiveEvent ... LiveLinkXBoxOperateMicEvent:$event ")
                if (!isGaming() || xBoxRoot == null) {
                    return
                }
                // Tells the applicant to change their mic: message type 5 with the current uid,
                // and isMute chosen between 1 and 2 by whether micState equals 0. Empty uids or an
                // empty room id send nothing.
                val applyUid = event.uid
                val roomId = LiveRepository.getInstance().getSonaRoomId()
                if (applyUid.isNullOrEmpty() || roomId.isEmpty()) {
                    return
                }
                val json = com.alibaba.fastjson.JSONObject()
                json["msg_type"] = 5.toString()
                json["uid"] = LiveUserManager.getInstance().liveUid
                json["isMute"] = (event.micState == 0).pickValue(1, 2)
                val msgBody = json.toString()
                SonaLiveApi.sendMessageV2(applyUid, msgBody, roomId).subscribe()

            }
            is LiveEvent.LiveLinkXBoxSyncMicEvent -> {
                LogUtil.i("$TAG onReceiveEvent ... LiveLinkXBoxSyncMicEvent:$event ")
                if (!isGaming() || xBoxRoot == null) {
                    return
                }
                // Updates the seat's shut value inside the stored snapshot and the open dialog, so
                // a dialog opened later shows the same state.
                micChangeMessage?.seatList?.find { it.user.uid == event.uid }?.user?.shut = event.micState
                audienceListDialog?.refreshMicState(event.uid, event.micState)
            }
            is LiveEvent.XBoxGameStateChangedEvent -> {
                LogUtil.i("$TAG onReceiveEvent ... XBoxGameStateChangedEvent:$event ")
                // Stores the new state, closes the audience list on PLAYING or LOADING, tracks
                // PLAYING, updates the header and container, and passes the event to the props
                // logic only while gaming.
                gameState = event.gameState
                when (gameState) {
                    GameState.PLAYING.ordinal,
                    GameState.LOADING.ordinal -> {
                        audienceListDialog?.dismiss()
                    }
                }
                when (gameState) {
                    GameState.PLAYING.ordinal -> {
                        trackGamePlaying()
                    }
                }
                checkAddUserView()
                getXboxGameRoot()?.let {
                    it.updateGameState(gameState)
                }
                if (isGaming()) {
                    onReceiveGameStateChangeEvent(event)
                }
            }
            is LiveEvent.SugGameIPCStatePlayingEvent,
            is LiveEvent.SugGameStatePlayingEvent -> {
                // Handled only when the container holds H5 data. Only the in-process event carries
                // isPlaying and changes gameState (PLAYING or IDLE); the IPC event just tracks and
                // refreshes the header.
                if (xBoxRoot?.isSugGameH5Data.booleanOrFalse()) {
                    if (event is LiveEvent.SugGameStatePlayingEvent) {
                        gameState = if (event.isPlaying) {
                            GameState.PLAYING.ordinal
                        } else {
                            GameState.IDLE.ordinal
                        }
                    }
                    trackGamePlaying()
                    checkAddUserView()
                }
            }
            is LiveEvent.SugGameStartStateEvent -> {
                // A successful start sets IDLE, which shows the header; a failure resets the state
                // to 0.
                if (event.success.booleanOrFalse()) {
                    gameState = GameState.IDLE.ordinal
                } else {
                    gameState = 0
                }
                checkAddUserView()
            }
            is LiveEvent.XBoxGameSettlePageBtnClickEvent -> {
                getXboxGameRoot()?.let {
                    it.showGameMallEntrance()
                }
            }
            is LiveEvent.XBoxGameMicEvent -> {
                // Mic mute requests from the game are applied only while a game is running.
                if (isGaming()) {
                    SonaSingleton.applyMute(event.mute.booleanOrFalse())
                }
            }
            is LiveEvent.XBoxGamePropsUsedEvent -> {
                if (isGaming()) {
                    onReceiveGamePropsUsedEvent(event)
                }
            }
            is LiveEvent.UpdateGamesEvent -> {
                // Goes through the getter, so nothing happens while no game is flagged.
                xboxGameContainerView?.let {
                    it.updateRefreshButton(acquire(GamesList::class.java)?.data?.refreshButton ?: 0)
                }
            }
        }
    }

    /**
     * Room messages arrive off the UI thread; each branch posts its work to the UI thread.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        super.onReceiveMsg(message)
        if (message is MultiSudGameChangeMessage) {
            // A change message without a config is dropped before any UI work.
            message.sudGameConfig ?: return
            addToComposite(runOnUiThreadDisposable {
                LogUtil.i("$TAG onReceiveMsg ... MultiSudGameChangeMessage:$message ")
                message.sudGameConfig?.let {
                    // A different game id switches or restarts the game; the same id only tells
                    // the user that game is already selected.
                    if (message.sudGameConfig?.sudGameId != acquire(LinkData::class.java)?.sudGameConfig?.sudGameId) {
                        reSelectGame(it)
                        checkAddUserView()
                    } else {
                        ToastUtil.showToast("当前游戏已经是${it.name}")
                    }
                }
            })
        } else if (message is PKLinkXBoxMicChangeMessage) {
            // Stores the new seat snapshot and tells listeners the seat list changed. A toast
            // names the user only when the message belongs to this room, has a non-empty username,
            // and the seat-down type is self, admin or risk.
            addToComposite(runOnUiThreadDisposable {
                LogUtil.i("$TAG onReceiveMsg ... PKLinkXBoxMicChangeMessage:$message ")
                audienceListDialog?.reloadData()
                this.micChangeMessage = message
                LiveHelper.postEvent(LiveEvent.SugSeatListChangeEvent)
                checkAddUserView()
                if (message.liveRoomId == LiveRepository.getInstance().liveRoomId
                    && message.user?.username?.isNotEmpty().booleanOrFalse()
                ) {
                    when (message.seatDownType) {
                        "SEAT_DOWN_SELF",
                        "SEAT_DOWN_ADMIN",
                        "SEAT_DOWN_RISK" -> {
                            ToastUtil.showToast(
                                "${message.user?.username.safeString()}已下麦，退出游戏"
                            )
                        }
                    }
                }
            })
        } else if (message is PKLinkXBoxMicResultMessage) {
            // Shows accept or decline only for this room, but removes the invited uid from the
            // pending list for any room.
            runOnUiThread {
                LogUtil.i("$TAG onReceiveMsg ... PKLinkXBoxMicResultMessage:$message ")
                if (message.liveRoomId == LiveRepository.getInstance().liveRoomId) {
                    if (message.isAgree) {
                        ToastUtil.showToast("${message.invitedUserName}已接受邀请，正在进入...")
                    } else {
                        ToastUtil.showToast("${message.invitedUserName}拒绝了你的邀请")
                    }
                }
                if (message.invitedUid.isNullOrEmpty()) {
                    return@runOnUiThread
                }
                userInvitingList.remove(message.invitedUid.safeString())
            }
        } else if (message is PKLinkXBoxMicInviteMessage) {
            // 被邀请的用户 6 秒后移出邀请中列表
            addToComposite(runOnUiThreadDisposable {
                LogUtil.i("$TAG onReceiveMsg ... PKLinkXBoxMicInviteMessage:$message ")
                // A repeated invite for a pending uid is ignored, so each uid has at most one
                // entry and one 6-second timer.
                if (userInvitingList.contains(message.invitedUid.safeString())) {
                    return@runOnUiThreadDisposable
                }
                userInvitingList.add(message.invitedUid.safeString())

                // After 6 seconds the uid is dropped even without an answer, which allows the
                // captain to start again.
                runAfterDelay(6, TimeUnit.SECONDS) {
                    userInvitingList.remove(message.invitedUid.safeString())
                }
            })
        } else if (message is CRoomXBoxGamePropsSuccessMessage) {
            // The gaming flag is checked on the receiving thread before the props message is
            // posted to the UI thread.
            if (!isGaming()) {
                return
            }
            addToComposite(runOnUiThreadDisposable {
                LogUtil.i("$TAG onReceiveMsg ... CRoomXBoxGamePropsSuccessMessage:$message ")
                onReceiveGamePropsSuccessMsg(message)
            })
        }
    }

}

/*
 * Runs the multi-link game container in a live room. It reacts to live events, Doric events, SEI
 * frames and room messages by starting, switching, resuming or ending the game, and by moving the
 * viewer between the player and audience roles. The shared state is a provided
 * XboxGameMultiLinkData, reached through getOrProvide and dropped by endXboxGame; its isGaming
 * flag gates most handlers, and isAudience records the role as null, true or false. Starting goes
 * through startXboxGame, rotationLandScape, the container callback and initXBoxGameContainerData,
 * which builds container data and then sets isGaming. Views are inflated from stubs on demand and
 * cached in fields until endXboxGame clears them.
 */
package com.ixrovio.live.liveroom.gamecontainer.xbox

import android.os.Build
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.Soraka
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.qmuiteam.qmui.util.QMUIDeviceHelper
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.bean.GameRect
import com.ixrovio.baselive.data.bean.SudGameConfig
import com.ixrovio.baselive.data.bean.SudJoinGameModel
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnUiThreadDisposable
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomXBoxGamePropsSuccessMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.sei.SEIDataType
import com.ixrovio.baselive.sei.SEIManager
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.utils.getOrProvide
import com.ixrovio.doric.event.DialogDismissEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.GameBean
import com.ixrovio.live.liveroom.common.entity.GamesList
import com.ixrovio.live.liveroom.common.entity.XboxGameMultiLinkData
import com.ixrovio.live.liveroom.common.view.SwipeViewPager
import com.ixrovio.livecommon.game.xbox.XxqMultiLinkXboxGameContainer
import com.ixrovio.livecommon.game.xbox.XxqXboxMultiContainer
import com.ixrovio.livecommon.game.xbox.XxqXboxWindow
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerData
import com.ixrovio.livecommon.game.xbox.callback.XxqXBoxContainerCallback
import com.ixrovio.livecommon.game.xbox.sug.h5plugin.SugGameMicStateManager
import com.ixrovio.livecommon.game.xbox.widget.XboxGameMultiLinkView
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.setMarginTop
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus

/**
 * Game props events and messages are passed to the inherited props handlers only while a game is
 * running; props-used events also require the player role.
 */
class LiveMultiLinkXboxGameComponent : LiveXBoxGamePropsComponent() {

    /**
     * Caches a view looked up on first use by getMultiXBoxContainer. Nothing in this class resets
     * it, so the first view found is kept.
     */
    private var xboxMultiGameContainer: XxqXboxMultiContainer? = null
    /**
     * Holds the game container, filled lazily by getXboxGameRoot. endXboxGame sets it back to
     * null, so the next game looks up or inflates the view again.
     */
    private var xBoxRoot: XxqMultiLinkXboxGameContainer? = null
    /**
     * Holds the collapsed floating window, filled lazily by getXboxWindow and set back to null by
     * endXboxGame.
     */
    private var xBoxWindow: XxqXboxWindow? = null
    private var vpContent: SwipeViewPager? = null

    /**
     * Caches the usable height from getFixScreenHeight; any value of zero or less means it has not
     * been computed yet.
     */
    private var fixScreenHeight: Int = 0
    /**
     * lastX and lastY follow the latest raw touch position during a drag, so each move shifts the
     * window only by the distance since the previous event.
     */
    private var lastX: Double = 0.0
    private var lastY: Double = 0.0
    /**
     * Raw position at ACTION_DOWN, kept unchanged through the drag so that ACTION_UP can measure
     * the total drift.
     */
    private var firstDownX: Double = 0.0
    private var firstDownY: Double = 0.0
    /**
     * Latest multi-link SEI payload. The Doric start handler reads it for its empty check, and
     * several paths read its mix value into the game config or container data. It is cleared on
     * room exit.
     */
    private var multiLinkSEIData: SEIData.SudMultiLinkGameData? = null

    /**
     * Pending delayed audience start. endXboxGame disposes it so that a start already scheduled
     * cannot run after the game has ended.
     */
    private var startSudBeginDisposable: Disposable? = null

    /**
     * Keyword that counts as a hit in sent chat text. An empty value turns the hit check off, and
     * endXboxGame resets it.
     */
    private var keyWord: String = ""

    /**
     * Screen width, read once when the component is built and used as the right bound when
     * clamping the dragged window.
     */
    private val screenWidth: Int = LuxScreenUtil.getScreenWidth()

    /**
     * 是否是观众角色
     */
    private var isAudience: Boolean? = null

    /**
     * A `return` inside any branch leaves the whole method. The super call therefore always runs
     * first, and at most one branch handles the event.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        when {
            event is LiveEvent.FollowResultEvent && LiveRepository.getInstance().isAnchorUid(event.uid) -> {
                onFollowAnchor(event.status)
            }
            event is LiveEvent.UpdateGamesEvent -> {
                // Falls back to 0 when no games list has been provided.
                val refreshType = acquire(GamesList::class.java)?.data?.refreshButton ?: 0
                getXboxGameContainerView()?.updateRefreshButton(refreshType)
            }
            event is LiveEvent.LiveMultiLinkXBoxGameStartEvent -> {
                if (LiveRepository.getInstance().isSelfAnchor) return
                val eventData = event.data ?: return
                val gameConfig = eventData.gameConfig ?: return
                // The stored config is captured before any ending, because endXboxGame(false)
                // removes it. The comparison decides whether to resume or to restart.
                val lastGameConfig = getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData())
                val shouldResumeGame = GameConfigComparator.isSameSudGameForLink(lastGameConfig, gameConfig)
                LogUtil.i(
                    TAG + " LiveMultiLinkXBoxGameStartEvent " + "lastGameConfig:$lastGameConfig"
                            + " shouldResumeGame:$shouldResumeGame "
                            + "gameConfig:$gameConfig"
                            + " "
                )
                // Applies only to a viewer switching from audience to player. If the game differs,
                // it is ended with destroyPanel false, which keeps the multi container's panel and
                // the SEI data.
                if (isAudience == true) {
                    if (!shouldResumeGame) {
                        endXboxGame(false)
                    }

                }
                // Provided after the possible end, because endXboxGame removes the GameRect.
                event.data?.gameRect?.let {
                    provide(it)
                }
                isAudience = false
                // Gets or creates the data (it may have just been removed) and marks it as a
                // player with the new config.
                getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData()).apply {
                    applyGameConfig(gameConfig)
                    isPlayer = true
                }
                // If the game is the same, only the container data is rebuilt, which switches the
                // join uid to the player. Otherwise startXboxGame runs, and it returns early while
                // already gaming.
                if (!shouldResumeGame) {
                    startXboxGame()
                } else {
                    initXBoxGameContainerData()
                }
            }
            // The anchor is ignored here. The new config is stored before reSelectGame, and
            // restartGame stores it again.
            event is LiveEvent.LiveMultiLinkXBoxGameChangeEvent -> {
                if (LiveRepository.getInstance().isSelfAnchor) return
                val eventData = event.data ?: return
                eventData.gameRect?.let {
                    provide(it)
                }
                eventData.gameConfig?.let { newConfig ->
                    getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData()).applyGameConfig(newConfig)
                    reSelectGame(newConfig)
                }
            }
            // Forwarded only when a container can be found or inflated.
            event is LiveEvent.LiveMultiLinkXBoxJoinGameEvent -> {
                val eventData = event.data ?: return
                getXboxGameRoot()?.sendJoinGame(eventData)
            }
            // Leaving the mic demotes a playing viewer to audience. The rebuilt container data
            // then carries an empty joinUid.
            event is LiveEvent.LiveXBoxGameMultiLinkDownMicEvent -> {
                LogUtil.i(TAG + " onReceiveEvent ...  LiveXBoxGameMultiLinkDownMicEvent " +
                        "  isGaming: ${isGaming()} ")
                if (isGaming()) {
                    isAudience = true
                    getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData()).apply {
                        isPlayer = false
                    }
                    initXBoxGameContainerData()
                }
            }
            event is LiveEvent.AudioSceneStartWithOutState -> {
                LogUtil.i("[Live][LiveGame][LiveGameXboxComponent] AudioSceneStartWithOutState")
                // Uses the cached field directly, so nothing is inflated if the container was
                // never created.
                xBoxRoot?.resetHeaderSettingView()
            }
            event is LiveEvent.DoricEvent -> {
                when (event.key) {
                    "AUDIENT_START_SUD_GAME" -> {
                        // The anchor never starts the audience view.
                        if (LiveRepository.getInstance().isSelfAnchor) return
                        val data = multiLinkSEIData.toString()
                        val isPlayer = getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData()).isPlayer.booleanOrFalse()
                        LogUtil.i(TAG + " onReceiveSEI ... AUDIENT_START_SUD_GAME " + " SudMultiLinkGameData: $data " + " isPlayer: $isPlayer")
                        // A null SEI payload passes all three checks, so it counts as empty. When
                        // the payload is empty, a non-player tears down the panel and the game. A
                        // player goes on to the delayed start.
                        if (TextUtils.isEmpty(multiLinkSEIData?.gId) && TextUtils.isEmpty(multiLinkSEIData?.sc) && multiLinkSEIData?.l.isNullOrEmpty()) {
                            if (!isPlayer) {
                                xboxMultiGameContainer?.destroyPanel()
                                endXboxGame()
                                return
                            }
                        }
                        // The start waits 2000 ms. The handle is kept so that endXboxGame can
                        // cancel it, and it is also added to the composite.
                        startSudBeginDisposable = addToComposite(runAfterDelay(2000L, TimeUnit.MILLISECONDS) {
                            val lastGameConfig = getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData())
                            // Both the stored config and the new config are read when the delay
                            // fires, not when the event arrives.
                            val newConfig = JsonUtil.fromJsonClass(event.data, SudGameConfig::class.java)

                            val isSameSudGameForLink = GameConfigComparator.isSameSudGameForLink(lastGameConfig, newConfig)
                            // The same game with a link in progress is left alone, so the linked
                            // session is not replaced by the audience view.
                            if (isSameSudGameForLink && lastGameConfig.isLinking.booleanOrFalse()) {
                                return@runAfterDelay
                            }

                            // A player who becomes audience for a different game ends the current
                            // game first; the same game is kept.
                            if (isAudience == false) {
                                if (!isSameSudGameForLink) {
                                    endXboxGame()
                                }
                            }
                            isAudience = true
                            getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData()).apply {
                                applyGameConfig(newConfig)
                                this.isPlayer = false
                            }
                            // The mix value from the latest SEI payload, or 0 if there is none.
                            newConfig.mix = multiLinkSEIData?.mix.intOrDefault(0)
                            handleAudienceView(newConfig)
                        })
                    }
                    "AUDIENT_CHANGE_SUD_GAME" -> {
                        // The stored config is compared first. For the same game, only the role
                        // flips to audience, directly on the stored object, and the container data
                        // is rebuilt.
                        val lastGameConfig = getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData())
                        val newConfig = JsonUtil.fromJsonClass(event.data, SudGameConfig::class.java)
                        if (GameConfigComparator.isSameSudGameForLink(lastGameConfig, newConfig)) {
                            isAudience = true
                            lastGameConfig.isPlayer = false
                            initXBoxGameContainerData()
                        } else {
                            // For a different game, the stored config is replaced and the player
                            // flag is cleared before reSelectGame restarts or switches the
                            // container.
                            getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData()).apply {
                                applyGameConfig(newConfig)
                                isPlayer = false
                            }
                            newConfig.mix = multiLinkSEIData?.mix.intOrDefault(0)
                            reSelectGame(newConfig)
                        }
                    }
                    "AUDIENT_END_SUD_GAME" -> {
                        endXboxGame()
                    }
                    "PLAYER_START_LINK" -> {
                        // The linking flag makes the delayed audience start skip a restart of the
                        // same game.
                        getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData()).apply {
                            isLinking = true
                        }
                        postEvent(LiveEvent.SwipeConfirmEvent)
                    }
                    "PLAYER_STOP_LINK" -> {
                        // Uses acquire, so no data object is created when none is stored.
                        acquire(XboxGameMultiLinkData::class.java)?.isLinking = false
                        postEvent(LiveEvent.SwipeConfirmEvent)
                    }
                    "openAudienceApplyPanel" -> {
                        clickMicArea()
                    }
                }
            }
            // Opens the apply panel for the current game's scene.
            event is LiveEvent.LiveMultiLinkXBoxGameContainerMicAreaClickEvent -> {
                clickMicArea()
            }
            // An audience viewer is sent to the apply panel and a player sends a join with false.
            // Nothing happens while the role is still null or no game is running.
            event is LiveEvent.XBoxGameJoinBtnClickEvent -> {
                if (isGaming()) {
                    if (isAudience == true) {
                        clickMicArea()
                    } else if (isAudience == false) {
                        getXboxGameRoot()?.sendJoinGame(SudJoinGameModel(false))
                    }
                }
            }
            event is LiveEvent.OpenSameLiveRoomEvent -> {
                val repository = LiveRepository.getInstance()
                // A pending game scene held in the repository is consumed at most once. It runs
                // only while the live is active and is cleared right after use.
                if (TextUtils.isEmpty(repository.getXBoxGameScene())) return
                if (!repository.isLiveActive) return
                clickMicArea(repository.getXBoxGameScene())
                repository.setXBoxGameScene("")
            }
            event is LiveEvent.LiveRoomConfigEvent -> {
                val repository = LiveRepository.getInstance()
                if (TextUtils.isEmpty(repository.getXBoxGameScene())) return
                if (!repository.isLiveActive) return
                clickMicArea(repository.getXBoxGameScene())
                repository.setXBoxGameScene("")
            }

            event is LiveEvent.LiveMultiLinkXBoxGameKeyWordStateEvent -> {
                // A null word becomes empty, which turns off keyword hits.
                keyWord = event.word ?: ""
            }

            event is LiveEvent.MsgSendStateEvent -> {
                sendMessageWord(event)
            }
            event is LiveEvent.XBoxGameStateChangedEvent -> {
                // The game state always reaches the container; the inherited handler gets it only
                // while gaming.
                getXboxGameRoot()?.updateGameState(event.gameState)
                if (isGaming()) {
                    onReceiveGameStateChangeEvent(event)
                }
            }
            event is LiveEvent.XBoxGameSettlePageBtnClickEvent -> {
                getXboxGameRoot()?.showGameMallEntrance()
            }
            event is LiveEvent.MuteAllRemoteAnchorAudio -> {
                if (isGaming()) {
                    if (isAudience == true) {
                        // Only the audience role passes mute changes on as a video mute. A null
                        // mute counts as false.
                        LiveHelper.postEvent(LiveEvent.VideoMuteEvent(event.mute == true))
                    }
                }
            }
            event is LiveEvent.XBoxGamePropsUsedEvent -> {
                if (isGaming()
                    && isAudience == false
                ) {
                    onReceiveGamePropsUsedEvent(event)
                }
            }
        }
    }

    /**
     * Returns true when the current container's data and role, compared with the new config, call
     * for a full restart rather than an in-place switch.
     */
    private fun judgeRestartGame(config: SudGameConfig?): Boolean {
        return GameConfigComparator.isH5GameChangedForContainer(getXboxGameRoot()?.data, getXboxGameRoot()?.isNotAudience(), config)
    }

    /**
     * Called for every MsgSendStateEvent and notifies the game view only for a hit. The payload is
     * a JSON object carrying isHit, the keyword and the full sent text.
     */
    private fun sendMessageWord(event: LiveEvent.MsgSendStateEvent) {
        val isPlayer = getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData()).isPlayer.booleanOrFalse()
        // Only players get a hit, and only when the current keyword is contained in the sent text.
        if (event.state && isPlayer && keyWord.isNotEmpty() && event.content.contains(keyWord)) {
            val jsonObject = org.json.JSONObject()
            jsonObject.put("isHit", true)
            jsonObject.put("keyWord", keyWord)
            jsonObject.put("text", event.content)
            (xBoxRoot?.gameView as? XboxGameMultiLinkView)?.notifyGame("app_common_self_text_hit", jsonObject.toString())
        }
    }

    /**
     * The anchor ignores SEI. The latest multi-link payload is kept for later Doric events and for
     * the mix value.
     */
    override fun onReceiveSEI(data: SEIData) {
        super.onReceiveSEI(data)
        if (LiveRepository.getInstance().isSelfAnchor) return
        when (data) {
            is SEIData.SudMultiLinkGameData -> {
                multiLinkSEIData = data
                LogUtil.i(TAG + " onReceiveSEI ...  SudMultiLinkGameData: $data ")
                // An empty payload (no id, no scene, empty list) means the game is over, so the
                // panel and the game are torn down at once.
                if (TextUtils.isEmpty(data.gId) && TextUtils.isEmpty(data.sc) && data.l.isNullOrEmpty()) {
                    xboxMultiGameContainer?.destroyPanel()
                    endXboxGame()
                    return
                }
                // Both the cached field and a fresh lookup must lack a Doric panel before the
                // payload is posted as JSON in the panel-sync event.
                if (xboxMultiGameContainer?.doricPanel == null && getMultiXBoxContainer()?.doricPanel == null) {
                    LiveHelper.postEvent(LiveEvent.LiveMultiLinkXBoxGameInvokePanelSyncSeiEvent(JsonUtil.toJsonString(data)))
                }
            }
        }
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        super.onRoomRefresh(type, roomType, liveType)
        // Both closing and re-initialising the room end any running game.
        if (type == RefreshType.CLOSE || type == RefreshType.INIT) {
            endXboxGame()
        }
    }

    override fun onRoomResume(isRestore: Boolean) {
        super.onRoomResume(isRestore)
        // On restore, stale multi-link SEI is cleared first, then any pending game scene is
        // consumed once, as in the event handlers.
        if (isRestore) {
            SEIManager.getInstance().clearSEIData(SEIDataType.SUD_MULTI_LINK_GAME)
            val repository = LiveRepository.getInstance()
            if (TextUtils.isEmpty(repository.getXBoxGameScene())) return
            if (!repository.isLiveActive) return
            clickMicArea(repository.getXBoxGameScene())
            repository.setXBoxGameScene("")
        }
    }

    /**
     * The game is ended before the base exit runs. The role and the SEI cache are reset
     * afterwards, so the next room starts with no role.
     */
    override fun onRoomExit(type: WhereType) {
        endXboxGame()
        super.onRoomExit(type)
        isAudience = null
        multiLinkSEIData = null
    }

    /**
     * Without force it does nothing while a game is running. The container setup runs inside
     * rotationLandScape, so it may be deferred by 200 ms.
     */
    private fun startXboxGame(force: Boolean = false) {
        LogUtil.i("[Live][LiveGame][LiveGameXboxComponent] startXboxGame")
        if (isGaming() && !force) return
        rotationLandScape {
            // Closes the audience apply panel through EventBus before the container is set up.
            EventBus.getDefault().post(DialogDismissEvent("Live_AudienceGameApplyPanel"))
            initXBoxGameContainerCallback()
            initXBoxGameContainerData()
            // Posted only after the container data has been applied.
            postEvent(LiveEvent.XBoxContainerInflaterSuccessEvent)
            postEvent(LiveEvent.SwipeSlideEnableEvent(true))
        }
    }

    /**
     * A config that lacks either a game id or a scene ends the game; otherwise startXboxGame runs,
     * which returns early if a game is already running.
     */
    private fun handleAudienceView(sudGameConfig: SudGameConfig) {
        LogUtil.i(TAG + " handleAudienceView ... sudGameConfig: $sudGameConfig")
        when {
            sudGameConfig.sudGameId.isNullOrEmpty() -> endXboxGame()
            sudGameConfig.scene.isNullOrEmpty() -> {
                endXboxGame()
            }
            else -> {
                startXboxGame()
            }
        }

    }

    /**
     * The floating window's background is updated first, and this may inflate the window. The
     * container then either restarts with the config or switches games in place.
     */
    private fun reSelectGame(config: SudGameConfig?) {
        getXboxWindow()?.setGameBackground(config?.icon.stringOrEmpty())
        if (judgeRestartGame(config)) {
            restartGame(config)
            return
        }
        getXboxGameRoot()?.switchGameByConfig(config)
    }

    /**
     * Stores the config, exits the current game and then rebuilds the container data. The rebuild
     * waits 200 ms when the container reports a player-side game of its kind, and uses a 0 ms
     * delay otherwise.
     */
    private fun restartGame(config: SudGameConfig?) {
        getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData()).applyGameConfig(config)
        getXboxGameRoot()?.exitGame(true)
        addToComposite(runAfterDelay(if (getXboxGameRoot()?.isSudGameForPlayer().booleanOrFalse()) 200L else 0L, TimeUnit.MILLISECONDS) {
            initXBoxGameContainerData()
        })
    }

    /**
     * The follow state is sent to the container together with the fan-club flag, which may be
     * null.
     */
    private fun onFollowAnchor(status: Boolean) {
        val info = LiveRepository.getInstance().fansClubInfo
        getXboxGameRoot()?.updateFollowState(status, info?.isFans)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        super.onReceiveMsg(message)
        when (message) {
            is CRoomXBoxGamePropsSuccessMessage -> {
                // Ignored unless a game is running; otherwise it is handled on the UI thread
                // through a disposable kept in the composite.
                if (!isGaming()) return
                addToComposite(runOnUiThreadDisposable(this) {
                    LogUtil.i(TAG + " onReceiveMsg ... CRoomXBoxGamePropsSuccessMessage:$message ")
                    onReceiveGamePropsSuccessMsg(message)
                })
            }
        }
    }

    /**
     * Replaces the container's callback. initXBoxGameContainerData calls this only when no
     * callback is set yet.
     */
    private fun initXBoxGameContainerCallback() {
        getXboxGameRoot()?.containerCallback = object : XxqXBoxContainerCallback() {
            override fun onGameExit() {
                // Exiting asks for confirmation. On confirm, the game is not ended locally; the
                // "playerEndGameAndLink" panel method is invoked instead.
                LuxAlertDialog.Builder(context)
                    .setMessage("是否确认退出游戏？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ ->
                        LiveHelper.postEvent(LiveEvent.LiveMultiLinkXBoxGamePanelMethodInvokeEvent("playerEndGameAndLink"))
                    }
                    .show()
            }

            override fun onReselect(reselect: Boolean) {
                updateTopMargin(true)
            }

            // On a load error, the same panel method ends the game and link, and an error is
            // reported with the stored game id and scene plus fixed userType and type values of
            // "2".
            override fun onError(error: String) {
                LiveHelper.postEvent(LiveEvent.LiveMultiLinkXBoxGamePanelMethodInvokeEvent("playerEndGameAndLink"))
                val data = getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData())
                val extra = HashMap<String, String>()
                extra["userType"] = "2"
                extra["gameRecordId"] = data.gameId.stringOrEmpty()
                extra["scene"] = data.scene.stringOrEmpty()
                extra["type"] = "2"
                Soraka.reportErrorWithExt("multi_sud_game", "multi_sud_game_failed", "多人小游戏加载异常", null, extra)
            }

            override fun onMuteStateReported(isMute: Boolean) {
            }

            // Collapses the game into the floating window whatever isMute is; isMute only sets the
            // window's shown state. The top margin goes back to status-bar height, and the top
            // seat list is dismissed.
            override fun onMuteChanged(isMute: Boolean) {
                postEvent(LiveEvent.XboxGameNeedGestureEvent(true))
                getXboxGameRoot()?.visibleOrGone(false)
                val data = getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData())
                val gameIcon = data.gameIcon.stringOrEmpty()
                getXboxWindow()?.updateGameState(isMute, gameIcon)
                getXboxWindow()?.visibleOrGone(true)

                updateTopMargin(false)
                postEvent(LiveEvent.SwipeConfirmEvent)
                postEvent(LiveEvent.XBoxAudiencePullStreamEnd)
                postEvent(LiveEvent.DoricEvent("DISMISS_TOP_SEAT_LIST_WIDGET"))
            }

            // Presses back only when the current activity is alive and its simple class name is
            // LiveRoomActivity; any exception from that call is caught and printed.
            override fun onFinish() {
                val appLifecycleManager = AppLifecycleManager.getInstance()
                val activity = appLifecycleManager.currentActivity
                if (activity != null && !activity.isFinishing) {
                    if (!activity.isDestroyed) {
                        val name = activity.javaClass.simpleName
                        if ("LiveRoomActivity" == name) {
                            try {
                                activity.onBackPressed()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }

            override fun onUserSelected(uid: String) {
                super.onUserSelected(uid)
                postEvent(LiveEvent.UserClickEvent(uid))
            }
        }
    }

    /**
     * Builds container data from the repository and the stored game data, then starts the game
     * view. isGaming is set only inside the run block, so if no container can be found or inflated
     * the component stays not gaming.
     */
    private fun initXBoxGameContainerData() {
        if (getXboxGameRoot()?.containerCallback == null) {
            initXBoxGameContainerCallback()
        }
        getXboxGameRoot()?.run {
            val data = XxqXboxContainerData()
            val lastGameData = getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData())
            val repository = LiveRepository.getInstance()
            data.anchorAvatar = repository.getAnchorAvatar()
            data.anchorUid = repository.anchorUid
            // Despite its name, the value is true only when the viewer is neither the anchor nor
            // already following the anchor.
            data.isFollowAnchor = !(repository.isSelfAnchor || repository.isFollowingAnchor())
            data.isFans = repository.fansClubInfo?.isFans.booleanOrFalse()
            data.gameId = lastGameData.gameId.stringOrEmpty()
            data.gameName = lastGameData.gameName.stringOrEmpty()
            data.scene = lastGameData.scene.stringOrEmpty()
            data.liveRoomId = repository.liveRoomId
            // Only a player gets its own uid as joinUid; the audience gets an empty string.
            data.joinUid = if (lastGameData.isPlayer.booleanOrFalse()) {
                LiveUserManager.getInstance().uid5.stringOrEmpty()
            } else {
                ""
            }
            data.gameSupplier = lastGameData.gameSupplier.stringOrEmpty()
            data.gameType = lastGameData.gameType.intOrDefault(0)
            data.sugUrl = lastGameData.sugUrl.stringOrEmpty()
            // The mix value comes from the latest SEI payload, or 0 if there is none.
            data.mixStream = multiLinkSEIData?.mix.intOrDefault(0)
            val refreshType = acquire(GamesList::class.java)?.data?.refreshButton
            data.refreshButton = refreshType ?: 0

            // Follow clicks are throttled to the first click in each second.
            provideFollowView {
                addFollowClickEvent(it)
            }
            // The fragment manager is set before onGameDataChanged and startGameView.
            fragmentManager = currentFragmentManager
            onGameDataChanged(data)
            startGameView()
            // Only video lives get the header-setting refresh.
            if (repository.getLiveTypeEnum() == LiveType.VIDEO_LIVE) {
                refreshHeaderSetting()
            }
            // Gestures are requested only when the container reports the audience identity string.
            postEvent(LiveEvent.XboxGameNeedGestureEvent(this.userIdentity == "XBoxUserIdentityAudience"))
            getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData()).isGaming = true
        }
    }

    /**
     * Ends the game, then lets the base class clean up, and resets the role.
     */
    public override fun onDestroy() {
        endXboxGame()
        super.onDestroy()
        isAudience = null
    }

    /**
     * 打开游戏申请面板；未传场景时使用当前游戏的场景
     */
    private fun clickMicArea(gameScene: String? = null) {
        // If no scene is passed, the stored game's scene is used; a still-empty scene does
        // nothing. The games list is searched across all categories with no early break, so the
        // last game matching the scene wins.
        val gamesList = acquire(GamesList::class.java)
        val scene = if (TextUtils.isEmpty(gameScene)) {
            val data = getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData())
            data.scene
        } else {
            gameScene
        }
        if (TextUtils.isEmpty(scene)) return
        var gameInfo: GameBean? = null
        gamesList?.data?.displayGameList?.forEach { cat ->
            cat.gameList?.forEach { game ->
                if (game.gameInfo?.scene == scene) {
                    gameInfo = game
                }
            }
        }
        // Only games whose supplier is "SUD" or "SUG" open a panel; other suppliers do nothing.
        gameInfo?.let { gameBean ->
            if (gameBean.gameInfo?.gameSupplier == "SUD"
                || gameBean.gameInfo?.gameSupplier == "SUG"
            ) {
                val data = JSONObject()
                val gameInfo1 = gameBean.gameInfo
                // The ext string is parsed with fastjson. The safe call covers a null result, and
                // a missing backUrl becomes empty.
                val extJsonObj = JSON.parseObject(gameInfo1?.ext.stringOrEmpty())
                val ruleUrl = gameBean.gameRule?.ruleUrl.stringOrEmpty()
                val backUrl: String = extJsonObj?.getString("backUrl").stringOrEmpty()
                val liveRoomId: String = LiveRepository.getInstance().liveRoomId.stringOrEmpty()
                data.put("titleStr", gameBean.gameInfo?.name.stringOrEmpty())// 游戏名称
                data.put("tipStr", "与主播来一场${gameBean.gameInfo?.name.stringOrEmpty()}")
                data.put("scene", gameBean.gameInfo?.scene.stringOrEmpty())// 游戏标识
                data.put("ruleUrl", ruleUrl)
                data.put("liveRoomId", liveRoomId)
                data.put("imageResUrl", backUrl)
                // A scene containing "SUD_MULTI" or "SUG" opens the multi-game panel; any other
                // scene goes to the Doric apply container with the same JSON.
                if (!TextUtils.isEmpty(scene) && (scene?.stringOrEmpty()?.contains("SUD_MULTI") == true || scene?.stringOrEmpty()?.contains("SUG") == true)) {
                    LiveHelper.postEvent(LiveEvent.InitMultiGameXBoxPanel(data.toString()))
                } else {
                    LiveHelper.postEvent(LiveEvent.DoricEvent("Live_showGameApplyContainer", data.toString()))
                }
            }
        }
    }

    /**
     * The pending audience start is cancelled and the mic state is cleared on every call. The rest
     * runs only while gaming. destroyPanel false keeps the multi container's panel and the
     * multi-link SEI data.
     */
    private fun endXboxGame(destroyPanel: Boolean = true) {
        val isGaming = isGaming()
        LogUtil.i(TAG + "  endXboxGame .... isGaming:$isGaming")
        startSudBeginDisposable?.dispose()
        SugGameMicStateManager.clearState()
        if (!isGaming.booleanOrFalse()) return

        getXboxGameRoot()?.exitGame()
        // The audience pull-stream end event is posted only in the audience role.
        if (isAudience == true) {
            postEvent(LiveEvent.XBoxAudiencePullStreamEnd)
        }

        postEvent(LiveEvent.XboxGameNeedGestureEvent(true))
        updateTopMargin(false)

        // Hides the views and drops their cached references, so the next game looks them up again.
        xBoxRoot?.visibleOrGone(false)
        xBoxRoot = null
        xBoxWindow?.clearRipple()
        xBoxWindow?.visibleOrGone(false)
        xBoxWindow = null
        keyWord = ""

        // Removing the stored data means the next getOrProvide creates a fresh
        // XboxGameMultiLinkData, so isGaming then takes its default. The GameRect is dropped as
        // well.
        remove(XboxGameMultiLinkData::class.java)
        remove(GameRect::class.java)
        postEvent(LiveEvent.XBoxContainerDestroyEvent)
        postEvent(LiveEvent.SwipeSlideEnableEvent(false))
        if (destroyPanel) {
            getMultiXBoxContainer()?.destroyPanel()
            SEIManager.getInstance().clearSEIData(SEIDataType.SUD_MULTI_LINK_GAME)
        }
        postEvent(LiveEvent.SwipeConfirmEvent)
    }

    /**
     * Uses an existing view with the root id first, and otherwise inflates the stub. If either
     * cast fails the result is null, and the next call tries again.
     */
    private fun getXboxGameRoot(): XxqMultiLinkXboxGameContainer? {
        if (xBoxRoot == null) {
            xBoxRoot = (getView(R.id.xboxMultiLinkRoot) as? XxqMultiLinkXboxGameContainer
                ?: (getView(R.id.xboxGameMultiLinkViewStub) as? ViewStub)?.inflate()) as? XxqMultiLinkXboxGameContainer
        }
        return xBoxRoot
    }

    /**
     * The drag-and-tap touch listener is attached only when the window is inflated here. A window
     * found already under its own id gets no listener.
     */
    private fun getXboxWindow(): XxqXboxWindow? {
        if (xBoxWindow == null) {
            var window = getView(R.id.xboxWindow) as? XxqXboxWindow
            if (window == null) {
                window = (getView(R.id.xboxWindowViewStub) as? ViewStub)?.inflate() as? XxqXboxWindow
                window?.setOnTouchListener { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            lastX = event.rawX.toDouble()
                            lastY = event.rawY.toDouble()
                            firstDownX = lastX
                            firstDownY = lastY

                        }
                        MotionEvent.ACTION_MOVE -> {
                            // Moves by the change since the last event, clamped so the window
                            // stays inside the screen width and the usable height.
                            val offsetX: Double = event.rawX - lastX
                            val offsetY: Double = event.rawY - lastY
                            move(fitXMoveZone((xBoxWindow!!.x + offsetX).toFloat()), fitYMoveZone((xBoxWindow!!.y + offsetY).toFloat()))
                            lastX = event.rawX.toDouble()
                            lastY = event.rawY.toDouble()

                        }
                        MotionEvent.ACTION_UP -> {
                            // A drift under 3 px on both axes counts as a tap, which expands the
                            // game again.
                            if (abs(lastX - firstDownX) < 3 && abs(lastY - firstDownY) < 3) {
                                postEvent(LiveEvent.XboxGameNeedGestureEvent(getXboxGameRoot()?.userIdentity == "XBoxUserIdentityAudience"))
                                getXboxWindow()?.clearRipple()
                                getXboxWindow()?.visibleOrGone(false)
                                getXboxGameRoot()?.resetGameView()
                                updateTopMargin(true)
                                postEvent(LiveEvent.SwipeConfirmEvent)
                                postEvent(LiveEvent.DoricEvent("SHOW_TOP_SEAT_LIST_WIDGET"))
                            }
                        }
                    }
                    // Every touch event on the window is consumed.
                    true
                }
            }
            xBoxWindow = window
        }
        return xBoxWindow
    }

    /**
     * When not vertical, posts orientation change 1 and runs the callback 200 ms later through the
     * composite. When already vertical, it runs the callback at once.
     */
    private fun rotationLandScape(callBack: () -> Unit) {
        if (!isVertical) {
            postEvent(LiveEvent.OrientationChangeEvent(1))
            addToComposite(runAfterDelay(200L, TimeUnit.MILLISECONDS) {
                callBack.invoke()
            })
        } else {
            callBack.invoke()
        }
    }

    /**
     * Sets absolute coordinates; callers pass already clamped values.
     */
    private fun move(dx: Float, dy: Float) {
        xBoxWindow?.x = dx
        xBoxWindow?.y = dy
    }

    /**
     * Clamps x to 0 through screenWidth minus the window width. Example: width 1080 and window 300
     * give maxRight 780, so 900 becomes 780 and -10 becomes 0.
     */
    private fun fitXMoveZone(x: Float): Float {
        val maxRight = screenWidth - xBoxWindow?.width!!.toFloat()
        val maxLeft = 0f
        return when {
            x > maxRight -> screenWidth - xBoxWindow!!.width.toFloat()
            x > maxLeft -> x
            else -> 0f
        }
    }

    /**
     * Clamps y the same way, using the cached usable height minus the window height.
     */
    private fun fitYMoveZone(y: Float): Float {
        val maxBottom = getFixScreenHeight() - xBoxWindow?.height!!.toFloat()
        val maxTop = 0f
        return when {
            y > maxBottom -> getFixScreenHeight() - xBoxWindow!!.height.toFloat()
            y > maxTop -> y
            else -> 0f
        }
    }

    /**
     * Cached once the result is positive. Under the two device checks the QMUIStatusBarHelper.getStatusbarHeight
     * value is added, and then that value is subtracted once.
     */
    private fun getFixScreenHeight(): Int {
        // Example: screen 2340 and status bar 80. Only when the screen height is below the
        // window's useful height and a listed device's gesture navigation is on does it add 80 and
        // then subtract 80, giving 2340; otherwise the result is 2260. A result of zero or less is
        // computed again next call.
        if (fixScreenHeight <= 0) {
            fixScreenHeight = QMUIDisplayHelper.getScreenHeight(context)
            if (fixScreenHeight < QMUIDisplayHelper.getUsefulScreenHeight(xBoxWindow)) {
                if (QMUIDeviceHelper.isVivo() && QMUIDisplayHelper.vivoNavigationGestureEnabled(context)) {
                    fixScreenHeight += QMUIStatusBarHelper.getStatusbarHeight(context)
                }
                if (QMUIDeviceHelper.isXiaomi() && QMUIDisplayHelper.xiaomiNavigationGestureEnabled(context)) {
                    fixScreenHeight += QMUIStatusBarHelper.getStatusbarHeight(context)
                }
            }
            fixScreenHeight -= QMUIStatusBarHelper.getStatusbarHeight(context)
        }
        return fixScreenHeight
    }

    private fun addFollowClickEvent(view: View) {
        // Only the first click in each one-second window posts the follow event.
        val clicks = RxView.clicks(view).throttleFirst(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
        addToComposite(clicks.subscribeBy(onNext = {
            postEvent(LiveEvent.XBoxClickFollowEvent)
        }))
    }

    private fun updateTopMargin(unfold: Boolean) {
        // The config holds a JSON list of device models. A listed Build.MODEL leaves the margin
        // untouched, while an empty or unparsable list lets the change go through.
        val modelStr = ConfigService.getInstance().getString("xboxGameAdapterModel", "")
        val modeListType = object : TypeToken<List<String>>() {}.type
        val modelList: List<String>? = JsonUtil.fromJsonType(modelStr, modeListType)

        if (!modelList.isNullOrEmpty() && modelList.contains(Build.MODEL)) return
        // When unfolded the content sits at the top; when collapsed it is pushed down by the
        // status-bar height.
        if (unfold) {
            getViewPagerContent()?.setMarginTop(0)

        } else {
            getViewPagerContent()?.setMarginTop(LuxStatusBarHelper.getStatusBarHeight(context))
        }


    }

    /**
     * Looked up once and cached; nothing in this class clears it.
     */
    private fun getViewPagerContent(): SwipeViewPager? {
        if (vpContent == null) {
            vpContent = getView(R.id.vpContent) as? SwipeViewPager
        }
        return vpContent
    }

    private fun getMultiXBoxContainer(): XxqXboxMultiContainer? {
        if (xboxMultiGameContainer == null) {
            xboxMultiGameContainer = getView(R.id.xboxMultiRoot) as? XxqXboxMultiContainer
        }
        return xboxMultiGameContainer
    }


    /**
     * Returns the cached container only while gaming, and null otherwise even if the view still
     * exists.
     */
    override fun getXboxGameContainerView(): XxqMultiLinkXboxGameContainer? {
        return if (isGaming()) {
            xBoxRoot
        } else {
            null
        }
    }

    /**
     * Calling this provides a new XboxGameMultiLinkData when none is stored, so even a read
     * creates the shared state.
     */
    private fun isGaming(): Boolean {
        return getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData()).isGaming
    }

    companion object {
        /**
         * Prefix used on this component's log lines.
         */
        const val TAG = "[LiveMultiLinkXboxGameComponent]"
    }
}

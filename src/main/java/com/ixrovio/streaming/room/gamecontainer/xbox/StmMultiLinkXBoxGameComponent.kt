/*
 * Runs the anchor side of a multi-player mini-game in a live room: LiveEvent and room-message
 * handlers start, reselect, stop and update a game whose state sits in an XboxGameMultiLinkData
 * reached through getOrProvide. A start goes through startXboxGame, which installs container
 * callbacks and then loads the game in this process with initXBoxGameContainerData, or through
 * StmIPCMultiLinkXBoxGameManager, binding its service first when its process is not running. Views
 * are found or inflated from ViewStubs on first use and cached in fields that endXboxGame clears.
 * A mute change from the container swaps the game root for a draggable floating window held inside
 * the screen, and a tap on that window swaps back. Each method first asks PatchDispatcher and
 * returns its result when supported, and wraps its body in AppMethodBeat.i/o.
 */
package com.ixrovio.streaming.room.gamecontainer.xbox

import android.view.MotionEvent
import android.view.View
import android.view.ViewStub

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JavaValue
import com.qmuiteam.qmui.util.QMUIDeviceHelper
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.ixrovio.baselive.data.bean.GameRect
import com.ixrovio.baselive.data.bean.SudGameConfig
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
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.utils.IPCXBoxGameUtil
import com.ixrovio.baselive.utils.getOrProvide
import com.ixrovio.doric.event.DialogDismissEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.doric.event.StmAnchorMuteStateEvent
import com.ixrovio.live.liveroom.common.entity.GamesList
import com.ixrovio.live.liveroom.common.entity.XboxGameMultiLinkData
import com.ixrovio.live.liveroom.gamecontainer.xbox.GameConfigComparator
import com.ixrovio.livecommon.game.xbox.XxqMultiLinkXboxGameContainer
import com.ixrovio.livecommon.game.xbox.XxqXboxMultiContainer
import com.ixrovio.livecommon.game.xbox.XxqXboxWindow
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerData
import com.ixrovio.livecommon.game.xbox.callback.XxqXBoxContainerCallback
import com.ixrovio.livecommon.game.xbox.sug.h5plugin.SugGameMicStateManager
import com.ixrovio.livecommon.game.xbox.widget.IPCXBoxGameView
import com.ixrovio.livecommon.game.xbox.widget.IXBoxView
import com.ixrovio.livecommon.game.xbox.widget.XboxGameMultiLinkView
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.sei.SEIPackEngine
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.log.LogUtil

import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Description : 主播端多人小游戏组件逻辑
 */
class StmMultiLinkXBoxGameComponent : StmXboxGamePropsComponent() {

    companion object {
        /**
         * Prefix for this component's log lines.
         */
        const val TAG = "[StmMultiLinkXBoxGameComponent]"
    }

    /**
     * Cached multi container looked up by R.id.xboxMultiRoot on first use; endXboxGame does not
     * reset it.
     */
    private var xboxMultiGameContainer: XxqXboxMultiContainer? = null
    /**
     * Cached game root. Null means it has not been resolved yet or endXboxGame dropped it.
     * xboxGameContainerView and sendMessageWord read this field directly, so they see null until
     * getXboxGameRoot has run.
     */
    private var xBoxRoot: XxqMultiLinkXboxGameContainer? = null
    /**
     * Cached floating window, filled by getXboxWindow and set back to null by endXboxGame, which
     * also hides it first.
     */
    private var xBoxWindow: XxqXboxWindow? = null

    /**
     * Keyword set by LiveMultiLinkXBoxGameKeyWordStateEvent. While it is empty, sendMessageWord
     * reports no hits. endXboxGame resets it.
     */
    private var keyWord = ""
    /**
     * Reset to null by endXboxGame.
     */
    private var sudList: Any? = null
    /**
     * Holds the flag from the last startXboxGame call; it is true only when the start came through
     * reStartGame.
     */
    private var reselectGame = false

    //记录window滑动时上一次的x坐标
    private var lastX: Double = 0.toDouble()
    /**
     * The y of the previous touch event. It is updated on every move, so each move applies only
     * the distance since the last event.
     */
    private var lastY: Double = 0.toDouble()
    /**
     * firstDownX and firstDownY keep the ACTION_DOWN position, so ACTION_UP can tell a tap from a
     * drag.
     */
    private var firstDownX: Double = 0.toDouble()
    private var firstDownY: Double = 0.toDouble()

    //屏幕宽度
    private var screenWidth: Int = LuxScreenUtil.getScreenWidth()

    /**
     * Cached height used for the vertical limit; a value of zero or less means getFixScreenHeight
     * has not computed it yet.
     */
    private var fixScreenHeight: Int = 0

    /**
     * Looks up the view once and keeps it; a null lookup is tried again on the next call.
     */
    private fun getMultiXBoxContainer(): XxqXboxMultiContainer? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2381, 10)
        if (patchResult.isSupported) {
            return patchResult.result as XxqXboxMultiContainer?
        }
        AppMethodBeat.i(94569)
        if (xboxMultiGameContainer == null){
            xboxMultiGameContainer = getView<XxqXboxMultiContainer>(R.id.xboxMultiRoot)
        }
        AppMethodBeat.o(94569)
        return xboxMultiGameContainer
    }

    /**
     * Resolves the game root in three steps: the cached field, then a view already in the layout
     * with that id, then inflating the ViewStub. The result is cached even when it is null, and a
     * null result is resolved again on the next call.
     */
    private fun getXboxGameRoot(): XxqMultiLinkXboxGameContainer? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2381, 15)
        if (patchResult.isSupported) {
            return patchResult.result as XxqMultiLinkXboxGameContainer?
        }
        AppMethodBeat.i(94574)
        if (xBoxRoot == null) {
            var xboxLinkGameView =
                getView<XxqMultiLinkXboxGameContainer>(R.id.xboxMultiLinkRoot)
            if (xboxLinkGameView == null) {
                val viewStub =
                    getView<ViewStub>(R.id.xboxGameMultiLinkViewStub)
                // If the stub is not found, the safe call yields null and the root stays
                // unresolved.
                xboxLinkGameView = viewStub?.inflate() as XxqMultiLinkXboxGameContainer?
            }
            xBoxRoot = xboxLinkGameView
        }
        AppMethodBeat.o(94574)
        return xBoxRoot
    }

    /**
     * Resolves the floating window the same way as getXboxGameRoot. The drag and tap listener is
     * attached only when the window is inflated here from its stub, not when it is found by id.
     */
    private fun getXboxWindow(): XxqXboxWindow? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2381, 16)
        if (patchResult.isSupported) {
            return patchResult.result as XxqXboxWindow?
        }
        AppMethodBeat.i(94577)
        if (xBoxWindow == null) {
            var xboxWindow = getView<XxqXboxWindow>(R.id.xboxWindow)
            if (xboxWindow == null) {
                val viewStub = getView<ViewStub>(R.id.xboxWindowViewStub)
                xboxWindow = viewStub?.inflate() as XxqXboxWindow?
                xboxWindow?.setOnTouchListener(object :View.OnTouchListener{
                    override fun onTouch(view: View, event: MotionEvent): Boolean {
                        val touchPatchResult = PatchDispatcher.dispatch(arrayOf(view,event), this, false, 2377, 0)
                        if (touchPatchResult.isSupported) {
                            return touchPatchResult.result as Boolean
                        }
                        AppMethodBeat.i(94538)
                        // Other actions such as ACTION_CANCEL do nothing. The listener always
                        // returns true, so it consumes every touch on the window.
                        when(event.action){
                            MotionEvent.ACTION_DOWN->{
                                lastX = event.rawX.toDouble()
                                lastY = event.rawY.toDouble()
                                firstDownX = lastX
                                firstDownY = lastY
                            }
                            MotionEvent.ACTION_MOVE->{
                                // Distance since the previous event. For example, a last rawX of
                                // 100 and a current one of 112 move the window right by 12 before
                                // the limits apply.
                                val moveOffsetX = event.rawX - lastX
                                val moveOffsetY = event.rawY - lastY
                                // Both axes are held inside the screen before the window moves.
                                // The offsets use raw screen coordinates, so the window follows
                                // the finger.
                                move(fitXMoveZone((xBoxWindow!!.x+moveOffsetX).toFloat()), fitYMoveZone((xBoxWindow!!.y+moveOffsetY).toFloat()))
                                // lastX and lastY are updated after the move, so the next delta is
                                // measured from this point.
                                lastX = event.rawX.toDouble()
                                lastY = event.rawY.toDouble()
                            }
                            MotionEvent.ACTION_UP->{
                                // A tap is judged by the travel from the down point to the last
                                // move point. Under 3 px on both axes counts as a tap, so the
                                // floating window collapses back into the full game root and the
                                // top seat list is shown again.
                                if(Math.abs(lastX-firstDownX)<3 && Math.abs(lastY-firstDownY)<3){
                                    getXboxWindow()?.clearRipple()
                                    getXboxWindow()?.visibleOrGone(false)
                                    getXboxGameRoot()?.visibleOrGone(true)
                                    postEvent(LiveEvent.DoricEvent("SHOW_TOP_SEAT_LIST_WIDGET"))
                                }
                            }
                        }
                        AppMethodBeat.o(94538)
                        return true
                    }
                })
            }
            xBoxWindow = xboxWindow
        }
        AppMethodBeat.o(94577)
        return xBoxWindow
    }

    /**
     * Keeps x in the range from 0 to screenWidth minus the window width. With a width of 1080 and
     * a window 200 wide, 950 becomes 880, -15 becomes 0 and 400 stays 400.
     */
    private fun fitXMoveZone(newX: Float): Float {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(newX), this, false, 2381, 18)
        if (patchResult.isSupported) {
            return patchResult.result as Float
        }
        AppMethodBeat.i(94581)
        //确保x坐标不会滑动到边界之外
        var resultX = newX
        // screenWidth is read once when the field is set up, and is not read again here.
        if (resultX > screenWidth - xBoxWindow!!.width) {
            //向右不能再滑了
            resultX = screenWidth - xBoxWindow!!.width.toFloat()
        } else if (resultX <= 0) {
            //向左不能再滑
            resultX = 0f
        }
        AppMethodBeat.o(94581)
        return resultX
    }

    /**
     * 屏幕高度
     */
    private fun getFixScreenHeight(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2381, 20)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(94584)
        // Computed only on the first call, then reused. It starts from the screen height and adds
        // the status bar height on Vivo or Xiaomi when gesture navigation is on.
        if (fixScreenHeight <= 0) {
            //获取屏幕高度
            val screenHeight = QMUIDisplayHelper.getScreenHeight(context)
            fixScreenHeight = screenHeight
            // The vendor adjustments apply only when the screen height is below the useful height
            // measured for xBoxWindow.
            if (fixScreenHeight < QMUIDisplayHelper.getUsefulScreenHeight(xBoxWindow)) {
                if (QMUIDeviceHelper.isVivo() && QMUIDisplayHelper.vivoNavigationGestureEnabled(this.context)) {
                    fixScreenHeight += QMUIStatusBarHelper.getStatusbarHeight(this.context)
                }
                if (QMUIDeviceHelper.isXiaomi() && QMUIDisplayHelper.xiaomiNavigationGestureEnabled(this.context)) {
                    fixScreenHeight += QMUIStatusBarHelper.getStatusbarHeight(this.context)
                }
            }
            // QMUIStatusBarHelper.getStatusbarHeight is added once for each matching branch above and subtracted
            // once here. With neither branch it is a net subtraction; with both it is a net
            // addition.
            fixScreenHeight -= QMUIStatusBarHelper.getStatusbarHeight(this.context)
        }
        AppMethodBeat.o(94584)
        return fixScreenHeight
    }

    /**
     * Keeps y in the range from 0 to the fixed height minus the window height. With a fixed height
     * of 2000 and a window 300 high, 1800 becomes 1700 and -40 becomes 0.
     */
    private fun fitYMoveZone(newY: Float): Float {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(newY), this, false, 2381, 19)
        if (patchResult.isSupported) {
            return patchResult.result as Float
        }
        AppMethodBeat.i(94583)
        var resultY = newY
        if (resultY > getFixScreenHeight() - xBoxWindow!!.height) {
            //向下不能再滑了
            resultY = getFixScreenHeight() - xBoxWindow!!.height.toFloat()
        } else if (resultY <= 0) {
            //向上不能再滑
            resultY = 0f
        }
        AppMethodBeat.o(94583)
        return resultY
    }

    /**
     * Setting View.x and View.y places the window by its translation, with no new layout pass.
     * Nothing happens while xBoxWindow is null.
     */
    private fun move(x: Float, y: Float) {
        if (PatchDispatcher.dispatch(arrayOf(x,y), this, false, 2381, 17).isSupported) return
        AppMethodBeat.i(94579)
        xBoxWindow?.x = x
        xBoxWindow?.y = y
        AppMethodBeat.o(94579)
    }


    /**
     * The superclass handles the event first. After that, at most one branch below runs, chosen by
     * the event's type.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 2381, 1).isSupported) return
        AppMethodBeat.i(94557)
        super.onReceiveEvent(event)
        if (event is LiveEvent.LiveMultiLinkXBoxGameStartEvent) {//开始小游戏
            // A start event with no data closes the trace and returns at once.
            event.data ?: AppMethodBeat.o(94557).let { return }
            // The gameRect is provided for other parts of the room to acquire. endXboxGame removes
            // it.
            event.data?.gameRect?.let { provide(it) }
            // The config is applied to the shared game data before startXboxGame, because
            // initXBoxGameContainerData builds its container data from those fields. If there is
            // no gameConfig, no game starts.
            event.data?.gameConfig?.let { gameConfig ->
                val gameData = XboxGameMultiLinkData()
                getOrProvide(XboxGameMultiLinkData::class.java, gameData)
                    .applyGameConfig(gameConfig)
                //开始游戏
                startXboxGame()
            }
        } else if (event is LiveEvent.LiveMultiLinkXBoxGameChangeEvent) {//选择小游戏
            event.data ?: AppMethodBeat.o(94557).let { return }
            event.data?.gameRect?.let { provide(it) }   //使用新的gameRect
            event.data?.gameConfig?.let { gameConfig ->
                val gameId = gameConfig.sudGameId
                val xboxGameData =
                    acquire<XboxGameMultiLinkData>()
                // A different sudGameId, or no stored data, leads to a reselect. The same id only
                // shows a toast naming the game.
                if (gameId != xboxGameData?.gameId) {
                    reSelectGame(gameConfig)
                } else {
                    ToastUtil.showToast("当前游戏已经是${gameConfig.name}")
                }
            }
        } else if (event is LiveEvent.LiveMultiLinkXBoxGameStopEvent) {         //结束小游戏
            endXboxGame()
        } else if (event is LiveEvent.LiveMultiLinkXBoxGameKickUserEvent) {  //踢座
            // This goes through getXboxGameRoot, which may inflate the root stub even when no game
            // is running.
            getXboxGameRoot()?.removeUserFromGame(event.uid)
        } else if (event is LiveEvent.MsgSendStateEvent) {
            sendMessageWord(event)
        } else if (event is LiveEvent.LiveMultiLinkXBoxGameKeyWordStateEvent) {
            // A null word clears the keyword.
            keyWord = event.word ?: ""
        } else if (event is LiveEvent.AudioSceneStart) {
            getXboxGameRoot()?.resetHeaderSettingView()
        } else if (event is LiveEvent.XBoxGameIPCStartBtnClickEvent) {
            // 跨进程游戏 开始按钮点击
            if (!isGaming() || xBoxRoot == null) {
                // The start tap is ignored unless a game is running and the root has already been
                // resolved.
                AppMethodBeat.o(94557)
                return
            }
            StmIPCMultiLinkXBoxGameManager.notifyCaptainClickStart()
        } else if (event is LiveEvent.XBoxGameServiceConnectEvent) {
            // The service connection completes a start that was deferred in startXboxGame, but
            // only while the game flag is still set.
            if (isGaming()) {
                reStartIPCXBoxGame()
            }
        } else if (event is LiveEvent.XBoxGameStateChangedEvent) {
            // The root gets the new state even when no game is running. The superclass handler
            // runs only while gaming.
            getXboxGameRoot()?.updateGameState(event.gameState)
            if (isGaming())
                onReceiveGameStateChangeEvent(event)
        } else if (event is LiveEvent.XBoxGameSettlePageBtnClickEvent) { //结算页按钮点击
            getXboxGameRoot()?.showGameMallEntrance()
        } else if (event is LiveEvent.XBoxGamePropsUsedEvent) {
            if (isGaming())
                onReceiveGamePropsUsedEvent(event)
        } else if (event is LiveEvent.UpdateGamesEvent) {
            // The refresh-button setting comes from GamesList, defaulting to 0. It goes through
            // xboxGameContainerView, which is null when not gaming, so no update happens then.
            val refreshBtn = acquire<GamesList>()
                ?.data?.refreshButton ?: 0
            xboxGameContainerView?.updateRefreshButton(refreshBtn)
        }

        AppMethodBeat.o(94557)
    }

    /**
     * Gives xBoxRoot while a game runs and null otherwise. It reads the field and never inflates
     * the root.
     */
    override val xboxGameContainerView: XxqMultiLinkXboxGameContainer? get() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2381, 0)
        if (patchResult.isSupported) {
            return patchResult.result as XxqMultiLinkXboxGameContainer?
        }
        AppMethodBeat.i(94556)
        return if (isGaming()) {
            // The trace is closed first, then let yields the value to return.
            AppMethodBeat.o(94556).let { xBoxRoot }
        } else {
            AppMethodBeat.o(94556).let { null }
        }
    }

    /**
     * Props-success messages are handled only while gaming. Handling is posted to the UI thread,
     * and its disposable joins the component's composite.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 2381, 2).isSupported) return
        AppMethodBeat.i(94558)
        super.onReceiveMsg(message)
        if (message is CRoomXBoxGamePropsSuccessMessage) {
            if (!isGaming()) {
                AppMethodBeat.o(94558)
                return
            }
            addToComposite(runOnUiThreadDisposable {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this@StmMultiLinkXBoxGameComponent, false, 2379, 0).isSupported) {
                    return@runOnUiThreadDisposable
                }
                AppMethodBeat.i(94552)
                LogUtil.debug("[StmLinkXboxGameComponent] onReceiveMsg ... CRoomXBoxGamePropsSuccessMessage:$message ")
                onReceiveGamePropsSuccessMsg(message as CRoomXBoxGamePropsSuccessMessage)
                AppMethodBeat.o(94552)
            })
        }
        AppMethodBeat.o(94558)
    }

    /**
     * 发送文字消息（弹幕) 检测命中
     */
    private fun sendMessageWord(event: LiveEvent.MsgSendStateEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 2381, 3).isSupported) return
        AppMethodBeat.i(94559)
        // keyWord must be contained in the sent text.
        if (event.state && isGaming() && keyWord.isNotEmpty() && event.content.contains(keyWord)) {
            val param = JSONObject()
            param.put("isHit", true)        //是否命中
            param.put("keyWord", keyWord)   //命中关键词
            param.put("text", event.content)//命中文本
            // The action is sent only when the current game view is one of these two types and
            // also an IXBoxView; otherwise the hit is dropped.
            if (xBoxRoot?.gameView is XboxGameMultiLinkView
                || xBoxRoot?.gameView is IPCXBoxGameView
            ) {
                ((xBoxRoot?.gameView as? IXBoxView)?.sendAction(
                    "app_common_self_text_hit",
                    param.toString()
                ))
            }
        }
        AppMethodBeat.o(94559)
    }

    /**
     * Starts or restarts the game. It closes the start panel, installs callbacks, loads the game,
     * then marks the game as running. The mark comes last, so the checks inside this method still
     * see the state from before the start.
     */
    private fun startXboxGame(reselectGame: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf(reselectGame), this, false, 2381, 4).isSupported) {
            return
        }
        AppMethodBeat.i(94560)
        // A second start while a game runs is ignored, unless it comes from reStartGame.
        if (isGaming() && !reselectGame) {
            AppMethodBeat.o(94560)
            return
        }
        this.reselectGame = reselectGame
        LogUtil.i("$TAG startXboxGame")
        //开始游戏关闭匹配弹窗
        EventBus.getDefault().post(DialogDismissEvent("Live_AnchorGameStartPanel"))

        // Callbacks are installed before any load, so errors and mute changes during loading reach
        // this component.
        initXBoxGameContainerCallback()
        if (IPCXBoxGameUtil.isXBoxGameEnabled()) {
            val xboxGameData = XboxGameMultiLinkData()
            // A null isSugDefaultType counts as false, which takes the cross-process path.
            if (!getOrProvide(XboxGameMultiLinkData::class.java, xboxGameData).isSugDefaultType().booleanOrFalse()) {
                //跨进程启动游戏
                val instance = StmIPCMultiLinkXBoxGameManager
                // If the game process is already running, the game loads now. Otherwise only the
                // service is bound; the load happens later through XBoxGameServiceConnectEvent and
                // reStartIPCXBoxGame, which needs the isGaming flag set below.
                if (instance.isXBoxProcessRunning().booleanOrFalse()) {
                    initXBoxGameContainerData()
                } else {
                    instance.bindService()
                }
            } else {
                //主进程启动游戏
                initXBoxGameContainerData()
            }
        } else {
            //主进程启动游戏
            initXBoxGameContainerData()
        }

        // This is posted on every path, including when the load is still waiting on the service.
        postEvent(LiveEvent.XBoxContainerInflaterSuccessEvent)
        //标记当前游戏中状态
        getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData()).isGaming = true
        AppMethodBeat.o(94560)
    }

    /**
     * 根据游戏配置信息重新选择小游戏 仅当游戏改变时才会重启游戏
     */
    private fun reSelectGame(gameConfig: SudGameConfig?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(gameConfig), this, false, 2381, 12).isSupported) {
            return
        }
        AppMethodBeat.i(94571)
        LogUtil.debug("[StmMultiLinkXBoxGameComponent] reSelectGame .... gameConfig:$gameConfig")
        // A null config is ignored.
        if (gameConfig == null) {
            AppMethodBeat.o(94571)
            return
        }

        val xboxGameData = XboxGameMultiLinkData()
        val oldGameData = getOrProvide(XboxGameMultiLinkData::class.java, xboxGameData)
        //游戏变更时重新启动游戏
        val gameChanged = judgeRestartGame(gameConfig)
        // The new config is applied before reStartGame, so the delayed startXboxGame reads the new
        // game's fields.
        if (gameChanged) {
            //游戏发生变更
            oldGameData.applyGameConfig(gameConfig)
            reStartGame()
        } else {
            //游戏没有发生变更
            oldGameData.applyGameConfig(gameConfig)
            // autoJoin is set on the config before the root switches to it in place, without a
            // restart.
            gameConfig.autoJoin = true
            getXboxGameRoot()?.switchGameByConfig(gameConfig)
        }
        AppMethodBeat.o(94571)
    }

    /**
     * Passes the stored game data and the candidate config to GameConfigComparator and returns its
     * answer.
     */
    private fun judgeRestartGame(gameConfig: SudGameConfig): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(gameConfig), this, false, 2381, 14)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(94573)
        val xboxGameData = XboxGameMultiLinkData()
        val oldGameData = getOrProvide(XboxGameMultiLinkData::class.java, xboxGameData)
        //判断游戏是否变更
        val gameChanged = GameConfigComparator.isH5GameChangedForLink(oldGameData, gameConfig)

        AppMethodBeat.o(94573)
        return gameChanged
    }

    /**
     * The game flag stays set throughout, so the delayed start passes true to get past the
     * running-game guard.
     */
    private fun reStartGame() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2381, 13).isSupported) return
        AppMethodBeat.i(94572)
        // The current game exits first. The new start runs after 200 ms for a SUD game the user
        // plays, otherwise with zero delay.
        xBoxRoot?.exitGame(true)
        var interval: Long = 0L
        if (xBoxRoot?.isSudGameForPlayer().booleanOrFalse()) {
            interval = 200L
        }
        //延迟后重新开始游戏
        addToComposite(runAfterDelay(interval, TimeUnit.MILLISECONDS) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this@StmMultiLinkXBoxGameComponent, false, 2380, 0).isSupported) {
                return@runAfterDelay
            }
            AppMethodBeat.i(94555)
            startXboxGame(true)
            AppMethodBeat.o(94555)
        })
        AppMethodBeat.o(94572)
    }

    /**
     * Tears down a running game. Mic state is cleared even when no game is running, but everything
     * after the guard runs only while gaming.
     */
    private fun endXboxGame() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2381, 9).isSupported) return
        AppMethodBeat.i(94568)
        LogUtil.i("$TAG endXboxGame")
        SugGameMicStateManager.clearState()
        if (!isGaming()) {
            AppMethodBeat.o(94568)
            return
        }

        // The game exits before its view is hidden and the reference dropped. Nulling the fields
        // makes the next start resolve the views again.
        xBoxRoot?.exitGame()
        xBoxRoot?.visibleOrGone(false)
        xBoxRoot = null

        xBoxWindow?.clearRipple()
        xBoxWindow?.visibleOrGone(false)
        xBoxWindow = null


        keyWord = ""
        sudList = null

        // This removes the shared data that holds the isGaming flag and game fields, along with
        // the gameRect from the start or change event.
        remove(XboxGameMultiLinkData::class.java)
        remove(GameRect::class.java)
        //将容器隐藏掉
        postEvent(LiveEvent.XBoxContainerDestroyEvent)
        //移除SEI中的mX数据
        SEIPackEngine.remove("mX")
        // Resolves the multi container if needed and destroys its panel, after the destroy event
        // is posted.
        getMultiXBoxContainer()?.destroyPanel()
        AppMethodBeat.o(94568)
    }

    /**
     * Reads the flag from the shared game data. Each call passes a fresh XboxGameMultiLinkData to
     * getOrProvide, along with the class key.
     */
    private fun isGaming(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2381, 11)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(94570)
        val oldGameData = getOrProvide(XboxGameMultiLinkData::class.java, XboxGameMultiLinkData())
        AppMethodBeat.o(94570)
        return oldGameData.isGaming
    }

    private fun initXBoxGameContainerCallback() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2381, 7).isSupported) return
        AppMethodBeat.i(94566)
        // Replaces any callback already on the root. If the root cannot be resolved, no callback
        // is set.
        getXboxGameRoot()?.containerCallback = object : XxqXBoxContainerCallback() {
            override fun onReselect(state: Boolean) {
                if (PatchDispatcher.dispatch(arrayOf(state), this, false, 2378, 3).isSupported) {
                    return
                }
                AppMethodBeat.i(94546)
                super.onReselect(state)
                LogUtil.i("$TAG onGameStartSuccess $state")
                AppMethodBeat.o(94546)
            }

            // Dismissing the container asks the panel to change the game.
            override fun onDismiss() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2378, 4).isSupported) {
                    return
                }
                AppMethodBeat.i(94547)
                //切换游戏
                LiveHelper.postEvent(LiveEvent.LiveMultiLinkXBoxGamePanelMethodInvokeEvent("anchorChangeSudGame"))
                AppMethodBeat.o(94547)
            }

            // The container's start action asks the panel to end the game and link.
            override fun onStart() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2378, 5).isSupported) {
                    return
                }
                AppMethodBeat.i(94549)
                //结束游戏并上麦
                LiveHelper.postEvent(LiveEvent.LiveMultiLinkXBoxGamePanelMethodInvokeEvent("anchorEndGameAndLink"))
                AppMethodBeat.o(94549)
            }

            // On a container error, the message is shown as a toast, the panel is asked to end the
            // game and link, and the error is reported with the stored game id and scene.
            override fun onError(msg: String) {
                if (PatchDispatcher.dispatch(arrayOf(msg), this, false, 2378, 2).isSupported) return
                AppMethodBeat.i(94544)
                super.onError(msg)
                ToastUtil.showToast(msg)
                LiveHelper.postEvent(LiveEvent.LiveMultiLinkXBoxGamePanelMethodInvokeEvent("anchorEndGameAndLink"))
                val xboxGameMultiLinkData = XboxGameMultiLinkData()
                val gameMultiLinkData = getOrProvide(XboxGameMultiLinkData::class.java, xboxGameMultiLinkData)
                val detailMap: MutableMap<String, String> = HashMap()
                // userType and type are fixed values in this report; gameRecordId carries gameId,
                // and a null gameId becomes empty.
                detailMap["userType"] = "1"
                detailMap["gameRecordId"] = gameMultiLinkData.gameId.stringOrEmpty()
                detailMap["scene"] = gameMultiLinkData.scene.stringOrEmpty()
                detailMap["type"] = "2"
                Soraka.instance.reportErrorWithExt(
                    "multi_sud_game",
                    "multi_sud_game_failed",
                    "多人小游戏加载异常",
                    null,
                    detailMap
                )
                AppMethodBeat.o(94544)
            }

            override fun onUserSelected(uid: String) {
                if (PatchDispatcher.dispatch(arrayOf(uid), this, false, 2378, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(94542)
                super.onUserSelected(uid)
                // This posts the uid passed in.
                postEvent(LiveEvent.UserClickEvent(uid))
                AppMethodBeat.o(94542)
            }

            // Replaces the game root with the floating window, which shows the mute state and the
            // game icon. The top seat list is dismissed. A tap on the window reverses all three
            // steps.
            override fun onMuteChanged(isMute: Boolean) {
                if (PatchDispatcher.dispatch(arrayOf(isMute), this, false, 2378, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(94541)
                getXboxGameRoot()?.visibleOrGone(false)
                val gameData = XboxGameMultiLinkData()
                val gameIcon =
                    getOrProvide(XboxGameMultiLinkData::class.java, gameData).gameIcon.stringOrEmpty()
                getXboxWindow()?.updateGameState(isMute, gameIcon)

                getXboxWindow()?.visibleOrGone(true)
                postEvent(LiveEvent.DoricEvent("DISMISS_TOP_SEAT_LIST_WIDGET"))
                AppMethodBeat.o(94541)
            }
        }
        AppMethodBeat.o(94566)
    }

    /**
     * Makes sure the root has callbacks, then builds container data from the shared game data,
     * LiveRepository and GamesList and hands it to the root. When IPC games are enabled and the
     * game is not a Sug H5 game, the root and data also go to the cross-process manager. Nothing
     * happens if the root cannot be resolved.
     */
    private fun initXBoxGameContainerData() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2381, 8).isSupported) return
        AppMethodBeat.i(94567)
        if (getXboxGameRoot()?.containerCallback == null) {
            initXBoxGameContainerCallback()
        }
        getXboxGameRoot()?.let { gameRoot ->
            val containerData = XxqXboxContainerData().apply {
                val xboxGameMultiLinkData = XboxGameMultiLinkData()
                val gameMultiLinkData = getOrProvide(XboxGameMultiLinkData::class.java, xboxGameMultiLinkData)
                anchorAvatar = LiveRepository.instance.getAnchorAvatar()      //主播头像
                anchorUid = LiveRepository.instance.anchorUid             //主播uid
                gameId = gameMultiLinkData.gameId.stringOrEmpty()         //游戏id
                gameName = gameMultiLinkData.gameName.stringOrEmpty()     //游戏名称
                scene = gameMultiLinkData.scene.stringOrEmpty()           //游戏场景值
                liveRoomId = LiveRepository.instance.liveRoomId           //直播间id
                isAnchor = true                                           //是否是主播
                isStreaming = true                                        //是否是推流
                gameSupplier = gameMultiLinkData.gameSupplier.stringOrEmpty() //游戏平台
                sugUrl = gameMultiLinkData.sugUrl.stringOrEmpty()         //直连h5游戏
                gameType = gameMultiLinkData.gameType.intOrDefault(0)     //游戏类型
                val gameList = acquire<GamesList>()
                refreshButton = gameList?.data?.refreshButton ?: 0   //刷新按钮配置
            }

            // The fragment manager is set before onGameDataChanged, so the root has it while it
            // handles the new data.
            gameRoot.fragmentManager = currentFragmentManager
            gameRoot.onGameDataChanged(containerData)

            // A null isSugGameH5 counts as false, so the game then loads across processes.
            if (IPCXBoxGameUtil.isXBoxGameEnabled() && !containerData.isSugGameH5.booleanOrFalse()) {
                //跨进程逻辑
                val ipcEngine = StmIPCMultiLinkXBoxGameManager
                ipcEngine.setXBoxGameRoot(gameRoot)
                ipcEngine.loadGame(containerData)
            }
            gameRoot.visibleOrGone(true)
            // The header settings are refreshed only when the room is not an audio link.
            if (!isAudioLinkType) gameRoot.refreshHeaderSetting()
        }
        AppMethodBeat.o(94567)
    }

    /**
     * Resets the root's container with false and loads the game data again. It runs when the game
     * service connects during a game.
     */
    private fun reStartIPCXBoxGame() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2381, 5).isSupported) return
        AppMethodBeat.i(94563)
        LogUtil.debug("跨进程重新启动小游戏 reStartIPCXBoxGame ... ")
        getXboxGameRoot()?.resetContainer(false)
        initXBoxGameContainerData()
        AppMethodBeat.o(94563)
    }

    /**
     * An EventBus subscriber on the posting thread. It answers a mute-state query by resolving the
     * promise with SonaSingleton's current mute flag.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onReceiveStmAnchorMuteStateEvent(event: StmAnchorMuteStateEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 2381, 6).isSupported) return
        AppMethodBeat.i(94564)
        event.promise.resolve(JavaValue(SonaSingleton.audioVideoStatus.isMute))
        AppMethodBeat.o(94564)
    }
}

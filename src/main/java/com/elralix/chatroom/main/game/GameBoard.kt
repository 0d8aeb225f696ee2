/*
 * Shows the game plugin's view inside the chat room and keeps a shared PlayGameModel in step with
 * game lifecycle messages. Messages accepted by canHandleMessage go from onReceiveMessage to the
 * UI thread and are handled in doGameAction, which moves mGameStatus between 0 (no live game view,
 * or it was yielded), 1 (rendered) and 2 (ended, countdown running). The tip and pattern click
 * listeners let a user collapse the game view to a tip entrance and reopen it, updating the
 * model's mode through the small setter objects. The monitor flag keeps the join-time render to
 * one call until onDestroy. doOnGameRenderComplete is the common reset: it hides every view,
 * cancels the countdown and removes the model.
 */
package com.elralix.chatroom.main.game

import android.app.Dialog
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.game.GameDataWrapper
import com.elralix.chatroom.im.attachment.GameGuessEndAttachment
import com.elralix.chatroom.im.message.CRoomGameResultMessage
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.CRoomUpSeatModel
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.PlayGameModel
import com.elralix.chatroom.main.getDriver
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.middle.MessageListTransit
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.usermanage.UserInfo
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.util.NewDialogUtil
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.pattern.Container
import com.velvatra.pattern.Setter
import com.velvatra.sona.plugin.GamePlugin
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.sona.plugin.entity.GameBusinessBean
import com.velvatra.sona.plugin.entity.GameData
import com.velvatra.tracker.YppTracker
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import com.elralix.chatroom.main.imChannel2

/**
 * 聊天室游戏面板
 */
class GameBoard(container: Container) : ChatRoomBoard(container) {

    /**
     * View references bound in setup; they stay null until then, so every use goes through a safe
     * call.
     */
    var mGameContainer: FrameLayout? = null
    var mGameTipLayout: LinearLayout? = null
    var mGameTipIcon: ImageView? = null
    var mGamePattern: LinearLayout? = null
    var mGameOverTimerLayout: LinearLayout? = null
    var mGameOverTimerTv: TextView? = null

    /** 游戏当前状态 0 让出模式 1 游戏进行中 2 游戏已结束,即将让出 */
    var mGameStatus = 0

    /**  游戏结束后10S后重置游戏视图*/
    var mDisposable: Disposable? = null

    /**
     * Inflates the game layout attached to root and binds the child views from it; the two icon
     * TextViews get iconfont glyphs but are not stored.
     */
    override fun setup(root: ViewGroup?) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.chatroom_layout_game_view, root, true)
        mGameContainer = contentView.findViewById(R.id.flGameContainer)
        mGameTipLayout = contentView.findViewById(R.id.llGameTip)
        mGameTipIcon = contentView.findViewById(R.id.ivChatGameIcon)
        mGamePattern = contentView.findViewById(R.id.llGamePattern)
        mGameOverTimerLayout = contentView.findViewById(R.id.llGameOverTimer)
        mGameOverTimerTv = contentView.findViewById(R.id.tvGameOverTimer)

        val gamePatternTextView = contentView.findViewById<TextView>(R.id.tvGamePatternIcon)
        CommonUtils.applyIconTypefaceWithText(gamePatternTextView, R.string.chatroom_iconfont_game_pattern_icon)
        // Adds a shadow of radius 1px with no horizontal offset, a 0.5dp downward offset converted
        // to pixels, and a translucent black colour 0x33000000.
        gamePatternTextView.setShadowLayer(1F, 0F, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5F, context.resources.displayMetrics), 0x33000000)

        val gameOverTimerTextView = contentView.findViewById<TextView>(R.id.tvGameOverIcon)
        CommonUtils.applyIconTypefaceWithText(gameOverTimerTextView, R.string.chatroom_iconfont_game_over_timer_icon)
    }

    /**
     * Wires both toggle listeners, then renders a game that is already running when the board is
     * created after the room was joined.
     */
    override fun onCreate() {
        super.onCreate()

        // 游戏中切换为普通模式，状态为0进入，
        mGamePattern?.setOnClickListener {
            // Drops taps that FastClickLimitUtil reports as too quick, so the model and tracking
            // are not updated twice.
            if (FastClickLimitUtil.isFastClick()) {
                return@setOnClickListener
            }
            showGameIngEntrance()
            // Collapses the game view to the tip entrance and records mode 0; mGameStatus is left
            // alone so the tip click can restore the same state.
            observe(PlayGameModel::class.java)?.update(SetNormalModeSetter)
            val map = HashMap<String, String>(2)
            // A missing driver instance or game id is tracked as an empty string.
            map["roomId"] = ChatRoomDriver.getInstance()?.run { getRoomId2(this) } ?: ""
            map["gameId"] = acquire(PlayGameModel::class.java)?.gameId ?: ""
            map["switch"] = "普通模式"
            YppTracker.trackEvent("ElementId-E43B8584", "PageId-58F7722D", map)
        }

        // 切换回游戏中模式，状态为1
        mGameTipLayout?.setOnClickListener {
            if (FastClickLimitUtil.isFastClick()) {
                return@setOnClickListener
            }
            mGameContainer?.visibility = View.VISIBLE
            mGamePattern?.visibility = View.VISIBLE
            // Status 0 means the view was yielded without a live render, so the game is rendered
            // again only if the plugin reports it still running; status 2 re-shows the countdown
            // that showGameIngEntrance hid.
            if (mGameStatus == 0) {
                // 进入游戏页面
                getDriver(this)?.room?.getPlugin(GamePlugin::class.java)?.run {
                    if (isGameRunning()) {
                        getDriver(this@GameBoard)?.room?.getPlugin(GamePlugin::class.java)?.renderGame(R.id.flGameContainer, null)
                    }
                }
            } else if (mGameStatus == 1) {
                // 关闭倒计时，不显示
                mGameOverTimerLayout?.visibility = View.GONE
            } else if (mGameStatus == 2) {
                // 显示关闭倒计时
                mGameOverTimerLayout?.visibility = View.VISIBLE
            }
            mGameTipLayout?.visibility = View.GONE
            // Records mode 1 on the model after the views are restored.
            observe(PlayGameModel::class.java)?.update(SetGameIngModeSetter)

            val map = HashMap<String, String>(2)
            map["roomId"] = ChatRoomDriver.getInstance()?.run { getRoomId2(this) } ?: ""
            map["gameId"] = acquire(PlayGameModel::class.java)?.gameId ?: ""
            map["switch"] = "游戏中"
            YppTracker.trackEvent("ElementId-E43B8584", "PageId-58F7722D", map)
        }

        // 已进入房间时直接渲染游戏，只执行一次
        getDriver(this)?.run {
            // Covers a board created after the room join. The enter-room message path shares
            // monitor, so compareAndSet lets only the first of the two paths call renderGame.
            if (isJoined) {
                if (getDriver(this@GameBoard)?.room?.getPlugin(GamePlugin::class.java)?.isGameRunning() == true) {
                    if (monitor.compareAndSet(false, true)) {
                        getDriver(this@GameBoard)?.room?.getPlugin(GamePlugin::class.java)?.renderGame(R.id.flGameContainer, null)
                    }
                }
            }
        }
    }

    /**
     * Resets views, cancels the countdown and removes the model, then clears monitor so the next
     * onCreate can render a running game again.
     */
    override fun onDestroy() {
        super.onDestroy()
        doOnGameRenderComplete()
        monitor.set(false)
    }

    /**
     * Subscribes to exactly the eight message types that doGameAction handles.
     */
    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        return msgType == BoardMessage.MSG_GAME_GAME_START
                || msgType == BoardMessage.MSG_GAME_GAME_END
                || msgType == BoardMessage.MSG_GAME_GAME_RENDER_START
                || msgType == BoardMessage.MSG_GAME_GAME_RENDER_END
                || msgType == BoardMessage.MSG_GAME_GAME_RESULT_CLICK
                || msgType == BoardMessage.MSG_GAME_BIZ
                || msgType == BoardMessage.MSG_DOWN_SEAT_BY_HOST
                || msgType == BoardMessage.MSG_ENTER_ROOM_SUCCESS
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        // doGameAction changes views, so each message is wrapped in a Runnable for runOnUIThread.
        runOnUIThread(Runnable {
            doGameAction(msgType, msg)
        })
    }

    /**
     * Switches on the message type; the start, end and render-start branches cast msg to GameData
     * with as, so any other payload throws ClassCastException.
     */
    private fun doGameAction(msgType: BoardMessage, msg: Any?) {
        when (msgType) {
            BoardMessage.MSG_GAME_GAME_START -> {
                // Cancels a countdown left from the previous game, so its completion cannot exit
                // or reset the new one.
                mDisposable?.dispose()
                mDisposable = null
                mGameStatus = 0
                mGameOverTimerLayout?.visibility = View.GONE
                val gameData = msg as GameData
                // Replaces the model with a fresh one built from the game's id and name before the
                // player check below.
                provide(PlayGameModel(true, false, false, gameData.gameId, gameData.gameName))
                val gamePlayers = gameData.players
                // If the local uid is among the players, the model is marked as player with mode
                // 0; a null players list leaves the user a spectator.
                gamePlayers?.forEach {
                    if (it.playerId == ChatRoomUserManager.instance.uid) {
                        val action = getDriver(this)?.observe(PlayGameModel::class.java)
                        action?.update(object : Setter<PlayGameModel?> {
                            override fun set(t: PlayGameModel?): PlayGameModel {
                                if (t == null) {
                                    return PlayGameModel(true, true, false, gameData.gameId, gameData.gameName)
                                }
                                t.gameIng = true
                                t.meIsGamePlayer = true
                                t.teamIng = false
                                t.gameId = gameData.gameId
                                t.gameName = gameData.gameName
                                t.mode = 0
                                return t
                            }
                        })
                    }
                }
                // A null icon URL is passed as an empty string.
                fillGameTip(gameData.gameIcon ?: "")

                // Players get the game rendered at once, and everything is reset if rendering
                // fails; spectators see only the collapsed tip, where a tap renders a running
                // game.
                if (acquire(PlayGameModel::class.java)?.meIsGamePlayer == true) {
                    getDriver(this)?.room?.getPlugin(GamePlugin::class.java)?.renderGame(
            R.id.flGameContainer, object : PluginCallback {
                        override fun onFailure(code: Int, message: String?) {
                            doOnGameRenderComplete()
                        }

                        override fun onSuccess() {
                        }
                    })
                } else {
                    showGameIngEntrance()
                }

            }
            BoardMessage.MSG_GAME_GAME_END -> {
                // Clears the game flags first, so later acquire calls see no active game.
                getDriver(this)?.observe(PlayGameModel::class.java)?.update(ClearGameFlagsSetter)

                // Only a rendered game (status 1) enters the countdown state 2. The countdown
                // layout appears only if the game view is currently shown, and a running timer is
                // not restarted.
                if (mGameStatus == 1) {
                    mGameStatus = 2
                    mGameOverTimerLayout?.apply {
                        if (mGameContainer?.visibility == View.VISIBLE && visibility != View.VISIBLE) {
                            visibility = View.VISIBLE
                        }
                    }

                    if (mDisposable == null) {
                        startTimer()
                    }
                }

                // 在此处发送当前游戏结束消息
                val gameData = msg as GameData
                // Starts the asynchronous user lookup that posts the result message; separately,
                // an end attachment carrying the game id goes to the IM channel.
                wrapGameData(gameData)
                val attachment = GameGuessEndAttachment()
                attachment.gameId = gameData.gameId
                getDriver(this)?.imChannel2?.handleAttachment(attachment)

                // 未进入渲染状态时直接重置视图
                if (mGameStatus == 0) {
                    // Status 0 here means the game was never rendered, because a rendered game was
                    // moved to 2 above, so the board resets at once instead of waiting for the
                    // countdown.
                    doOnGameRenderComplete()
                }
            }
            BoardMessage.MSG_GAME_GAME_RENDER_START -> {
                // Plugin rendering has begun: the game view is shown, any countdown is hidden, and
                // status 1 marks the game as rendered.
                mGameOverTimerLayout?.visibility = View.GONE
                mGameTipLayout?.visibility = View.GONE
                mGameContainer?.visibility = View.VISIBLE
                mGamePattern?.visibility = View.VISIBLE
                mGameStatus = 1

                val gameData = msg as GameData
                // Creates the model when none exists and loads the tip icon only in that case;
                // otherwise updates it to mode 1. meIsGamePlayer is only set to true here, never
                // cleared.
                observe(PlayGameModel::class.java)?.update(object : Setter<PlayGameModel?> {
                    override fun set(model: PlayGameModel?): PlayGameModel {
                        if (model == null) {
                            fillGameTip(gameData.gameIcon ?: "")
                            val m = PlayGameModel(true, false, false, gameData.gameId, gameData.gameName, 1)
                            gameData.players?.forEach {
                                if (it.playerId == ChatRoomUserManager.instance.uid) {
                                    m.meIsGamePlayer = true
                                }
                            }
                            return m
                        }
                        gameData.players?.forEach {
                            if (it.playerId == ChatRoomUserManager.instance.uid) {
                                model.meIsGamePlayer = true
                            }
                        }
                        model.gameIng = true
                        model.teamIng = false
                        model.gameId = gameData.gameId
                        model.gameName = gameData.gameName
                        model.mode = 1
                        return model
                    }
                })

                val map = HashMap<String, String>(2)
                map["roomId"] = ChatRoomDriver.getInstance()?.run { getRoomId2(this) } ?: ""
                map["gameId"] = gameData.gameId ?: ""
                YppTracker.trackEvent("ElementId-CAB78522", "PageId-58F7722D", map)
            }
            BoardMessage.MSG_GAME_GAME_RENDER_END -> {
                // Resets views and removes the model, then applies ResetGameStateSetter to
                // whatever model the driver still holds.
                doOnGameRenderComplete()
                getDriver(this)?.observe(PlayGameModel::class.java)?.update(ResetGameStateSetter)
            }
            BoardMessage.MSG_GAME_GAME_RESULT_CLICK -> {
                // Asks the plugin to show the result only when the wrapped game data carries
                // resultInfo.
                if (msg is GameDataWrapper) {
                    msg.gameData.resultInfo?.let { getDriver(this)?.room?.getPlugin(GamePlugin::class.java)?.showGameResult(it) }
                } else if (msg is GameDataWrapper.GamePlayer) {
                }
            }
            BoardMessage.MSG_GAME_BIZ -> {
                if (msg is GameBusinessBean) {
                    val businessBean: GameBusinessBean = msg
                    // Business id 40001 opens a dialog whose positive button dismisses it and
                    // dispatches MSG_DIALOG_SHOW_UP with a new CRoomUpSeatModel; 40003 shows a
                    // single-button tip; any other id becomes a toast.
                    if (businessBean.id == 40001) {
                        NewDialogUtil.showConfirmDialog(context, businessBean.message, "申请上麦", "知道啦",
                            object : NewDialogUtil.DialogCallback {
                                override fun onClick(dialog: Dialog?, action: NewDialogUtil.DialogAction?) {
                                    if (action == NewDialogUtil.DialogAction.POSITIVE) {
                                        dialog?.dismiss()
                                        dispatchMessage(BoardMessage.MSG_DIALOG_SHOW_UP, CRoomUpSeatModel(true, "", ""))
                                    } else {
                                        dialog?.dismiss()
                                    }
                                }
                            })
                    } else if (businessBean.id == 40003) {
                        NewDialogUtil.showTipDialog(context, businessBean.message, "确定", ConfirmDialogCallback)
                    } else {
                        showToast("${businessBean.message}")
                    }
                }
            }
            BoardMessage.MSG_DOWN_SEAT_BY_HOST -> {
                // Acts only while a game is rendered and the local user is a player: exits the
                // plugin game, resets the board, then tells the user why.
                if (mGameStatus == 1) {
                    if (acquire(PlayGameModel::class.java)?.meIsGamePlayer == true) {
                        getDriver(this)?.room?.getPlugin(GamePlugin::class.java)?.exitGame()
                        doOnGameRenderComplete()
                        NewDialogUtil.showTipDialog(context, "你被房主抱下麦，已自动退出游戏退伍", "确定", DismissDialogCallback)
                    }
                }
            }
            BoardMessage.MSG_ENTER_ROOM_SUCCESS -> {
                // 进房成功后直接渲染游戏，只执行一次
                getDriver(this)?.room?.getPlugin(GamePlugin::class.java)?.run {
                    // Same once-only render as in onCreate, guarded by the shared monitor.
                    if (isGameRunning()) {
                        if (monitor.compareAndSet(false, true)) {
                            getDriver(this@GameBoard)?.room?.getPlugin(GamePlugin::class.java)?.renderGame(R.id.flGameContainer, null)
                        }
                    }
                }
            }
            else -> {}
        }
    }


    /**游戏中隐藏游戏视图逻辑*/
    private fun showGameIngEntrance() {
        // Hides the game, pattern switch and countdown and shows only the tip; the game keeps
        // running and mGameStatus is unchanged.
        mGameContainer?.visibility = View.GONE
        mGamePattern?.visibility = View.GONE
        mGameOverTimerLayout?.visibility = View.GONE
        mGameTipLayout?.visibility = View.VISIBLE
    }

    private fun fillGameTip(url: String) {
        // Skips loading when the icon view is not bound yet; the URL loads with a default
        // placeholder.
        if (mGameTipIcon != null) {
            ImageLoader.loadUrlWithPlaceholder(url, mGameTipIcon!!, R.drawable.chatroom_bg_chatroom_img_default)
        }
    }

    /**
     * Common reset for render end or failure, countdown completion, removal from seat, an
     * unrendered game end and destroy: hides every game view, returns status to 0, cancels the
     * timer and removes the PlayGameModel from the driver.
     */
    private fun doOnGameRenderComplete() {
        mGameContainer?.visibility = View.GONE
        mGameTipLayout?.visibility = View.GONE
        mGamePattern?.visibility = View.GONE
        mGameOverTimerLayout?.visibility = View.GONE
        mGameStatus = 0

        // 同时处理关闭倒计时任务
        mDisposable?.dispose()
        mDisposable = null
        getDriver(this)?.remove(PlayGameModel::class.java)
    }

    /**
     * 游戏结束后，10s后游戏视图缩回
     */
    private fun startTimer() {
        // intervalRange(0, 11, 0, 1s) emits 0 through 10 one second apart, starting at once, so
        // the label counts 10s down to 0s; values are observed on the main thread because they
        // touch views.
        mDisposable = Flowable.intervalRange(0L, 11L, 0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                val time = 10 - it
                 mGameOverTimerTv?.text = "${time}s后自动回到普通模式"
                // The countdown layout follows the game view's visibility, so collapsing the view
                // hides it while the timer keeps running.
                if (mGameContainer?.visibility == View.VISIBLE) {
                    mGameOverTimerLayout?.visibility = View.VISIBLE
                } else {
                    mGameOverTimerLayout?.visibility = View.GONE
                }
            }.doOnComplete {
                // 倒计时结束后退出游戏
                getDriver(this)?.room?.getPlugin(GamePlugin::class.java)?.exitGame()
                // After the 0s tick the stream completes, exiting the plugin game and resetting
                // the board.
                doOnGameRenderComplete()
            }.subscribe()
    }

    /**
     * Shared by onCreate and MSG_ENTER_ROOM_SUCCESS, so renderGame for an already running game is
     * called at most once until onDestroy clears it.
     */
    private val monitor = AtomicBoolean(false)

    /** 获取用户信息*/
    private fun wrapGameData(gameData: GameData) {
        // Does nothing when there is no result or when both win and lost are empty or null;
        // otherwise fetches user info for all ids and passes the subscription to register.
        val gameResult = gameData.result
        if (gameResult != null) {
            val userIdList: MutableList<String?> = mutableListOf()
            if (gameResult.win != null) {
                userIdList.addAll(gameResult.win!!)
            }
            if (gameResult.lost != null) {
                userIdList.addAll(gameResult.lost!!)
            }
            if (userIdList.isNotEmpty()) {
                // Builds a wrapper whose win and lost lists hold uid and nickname pairs, then
                // appends it as a CRoomGameResultMessage; a null response posts nothing.
                val disposable = ChatRoomApi.getUserInfoList(userIdList).subscribeWith(object : ApiSubscriber<List<UserInfo>>() {
                    override fun handleData(userInfoList: List<UserInfo>?) {
                        if (userInfoList != null) {
                            val wrapper = GameDataWrapper(gameData)
                            wrapper.gameResult = GameDataWrapper.GameResult()
                            wrapper.gameResult?.win = mutableListOf()
                            wrapper.gameResult?.lost = mutableListOf()
                            // Each returned user is placed by membership in the original lists, so
                            // a uid in both lists lands in both and users missing from the
                            // response are dropped.
                            userInfoList.forEach { info ->
                                if (gameResult.win?.contains(info.uid) == true) {
                                    wrapper.gameResult?.win!!.add(GameDataWrapper.GamePlayer(info.uid, info.nickname))
                                }
                                if (gameResult.lost != null) {
                                    if (gameResult.lost?.contains(info.uid) == true) {
                                        wrapper.gameResult?.lost!!.add(GameDataWrapper.GamePlayer(info.uid, info.nickname))
                                    }
                                }
                            }
                            MessageListTransit.appendMessage(CRoomGameResultMessage(wrapper))
                        }
                    }
                })
                register(disposable)
            }
        }
    }
}

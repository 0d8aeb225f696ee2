/*
 * Runs one mini-game session for a host screen and answers the game's callbacks. initialize stores
 * a SudConfig. enterGame checks that config and starts an Rx load through SudGameLoader. The
 * loaded game is then registered with SudMGController, and its view is added to the configured
 * container. As ISudFSMMG, the class answers config and view-size queries itself, refreshes
 * expired codes through the loader, and forwards lifecycle and state events to an optional
 * ISudMGStateListener. All subscriptions share one CompositeDisposable, and destroy clears them,
 * detaches the view, destroys the game and drops the config, so initialize must come before
 * enterGame.
 */
package com.velvatra.android.sudwrapper.service

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.sudwrapper.listener.ISudMGStateListener
import com.velvatra.android.sudwrapper.model.GameConfigModel
import com.velvatra.android.sudwrapper.model.GameViewInfoModel
import com.velvatra.android.sudwrapper.model.SudConfig
import com.velvatra.android.sudwrapper.state.MGStateResponse
import com.velvatra.android.sudwrapper.utils.SudJsonUtils
import com.velvatra.android.sudwrapper.utils.SudStateHandleUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference
import tech.renlefen.mgp.core.ISudFSMMG
import tech.renlefen.mgp.core.ISudFSMStateHandle

/**
 * The constructor is private, so instances come only from create().
 */
class SudMGService private constructor() : ISudMGService, ISudFSMMG {

    /**
     * The controller is built lazily on first access. destroy also reads it, so calling destroy
     * creates the controller even if nothing else used it.
     */
    private val sudFSTAPPController = lazy { SudMGController() }
    /**
     * Holds the load and code-refresh subscriptions. clear() disposes the current ones but leaves
     * the container open for later add calls, so the service can be started again after destroy.
     */
    private val disposables = CompositeDisposable()

    /**
     * Set by initialize and nulled by destroy. While it is null, enterGame throws and the FSM
     * callbacks fall back to defaults or skip their reply.
     */
    private var config: SudConfig? = null
    /**
     * Optional. While it is null, game and player state changes are answered with a plain success
     * reply.
     */
    private var stateListener: ISudMGStateListener? = null

    private val controller: SudMGController
        get() = sudFSTAPPController.value

    /**
     * Calls destroy first so the previous session's subscriptions, view and game are torn down
     * before the new config replaces it. The config is only stored here; it is not checked until
     * enterGame.
     */
    override fun initialize(config: SudConfig) {
        AppMethodBeat.i(1126); //com.velvatra.android.sudwrapper.service.SudMGService.initialize

        destroy()

        this.config = config

        AppMethodBeat.o(1126); //com.velvatra.android.sudwrapper.service.SudMGService.initialize
    }

    /**
     * Throws RuntimeException if initialize never ran or destroy has since cleared the config. A
     * config that fails check() reports code 4096 to the callback and loads nothing.
     */
    override fun enterGame(activity: Activity, callback: SudCallback?) {
        AppMethodBeat.i(1128); //com.velvatra.android.sudwrapper.service.SudMGService.enterGame
        val config = config ?: run {
            // The trace exit call is made before throwing, so each entry call stays paired with an
            // exit on every path.
            AppMethodBeat.o(1128); //com.velvatra.android.sudwrapper.service.SudMGService.enterGame
            throw RuntimeException("SudService::config must not null!")
        }

        if (!config.check()) {
            callback?.onFailure(4096, "check failure : $config")
            AppMethodBeat.o(1128); //com.velvatra.android.sudwrapper.service.SudMGService.enterGame

            return
        }

        // 加载游戏
        loadGame(activity, callback)

        AppMethodBeat.o(1128); //com.velvatra.android.sudwrapper.service.SudMGService.enterGame
    }

    override fun setStateListener(listener: ISudMGStateListener) {
        AppMethodBeat.i(1132); //com.velvatra.android.sudwrapper.service.SudMGService.setStateListener
        this.stateListener = listener

        AppMethodBeat.o(1132); //com.velvatra.android.sudwrapper.service.SudMGService.setStateListener
    }

    override fun controller(): ISudMGController {
        AppMethodBeat.i(1130); //com.velvatra.android.sudwrapper.service.SudMGService.controller
        val sudMGController: ISudMGController = controller
        AppMethodBeat.o(1130); //com.velvatra.android.sudwrapper.service.SudMGService.controller

        return sudMGController
    }

    /**
     * Clearing the disposables first cancels any pending load, so a game cannot be attached after
     * teardown. The listener is kept, but the config is dropped, so enterGame needs a fresh
     * initialize.
     */
    override fun destroy() {
        AppMethodBeat.i(1134); //com.velvatra.android.sudwrapper.service.SudMGService.destroy
        disposables.clear()

        val gameView = controller.gameView
        // The view is detached only when its parent is a ViewGroup; a view with no parent is left
        // as it is.
        if (gameView != null && gameView.parent is ViewGroup) {
            (gameView.parent as ViewGroup).removeView(gameView)
        }

        controller.game?.destroyMG()

        config = null
        AppMethodBeat.o(1134); //com.velvatra.android.sudwrapper.service.SudMGService.destroy
    }

    /**
     * 加载游戏
     */
    private fun loadGame(activity: Activity, callback: SudCallback?) {
        AppMethodBeat.i(1163); //com.velvatra.android.sudwrapper.service.SudMGService.loadGame
        // If there is no enter model, there is nothing to load, and the method returns without
        // calling the callback.
        val enterModel = config?.enterModel ?: run {
            AppMethodBeat.o(1163); //com.velvatra.android.sudwrapper.service.SudMGService.loadGame
            return
        }
        // The activity is held weakly so the pending subscription does not keep a finished screen
        // alive.
        val activityRef = WeakReference(activity)
        // Passes this as the event receiver, so the loaded game reports back through the FSM
        // methods below. The subscription joins the disposables so that destroy can cancel it.
        disposables.add(SudGameLoader(enterModel.sdk)
                .load(activity = activity, enterModel = enterModel, event = this).subscribe(
                        Consumer {
                            AppMethodBeat.i(1106); //com.velvatra.android.sudwrapper.service.SudMGService.loadGame.<anonymous>
                            val tempActivity = activityRef.get()
                            // Drops the result if the activity was collected or destroyed during
                            // the load. In that case the callback hears nothing.
                            if (tempActivity == null || tempActivity.isDestroyed || enterModel.gameId != enterModel.gameId) {
                                // ignored
                                AppMethodBeat.o(1106); //com.velvatra.android.sudwrapper.service.SudMGService.loadGame.<anonymous>

                                return@Consumer
                            }

                            // The config may have been cleared by destroy while loading. If so,
                            // the game is neither registered nor attached.
                            val gameConfig = config?.gameConfig ?: run {
                                AppMethodBeat.o(1106); //com.velvatra.android.sudwrapper.service.SudMGService.loadGame.<anonymous>
                                return@Consumer
                            }

                            // Registers the game with the controller. destroy, onExpireCode and
                            // onGetGameViewInfo later reach the session through controller.game
                            // and controller.gameView.
                            controller.setGame(game = it)
                            // The -1, -1 layout parameters mean MATCH_PARENT in both dimensions.
                            // If no container is configured, the view is not attached, but success
                            // is still reported.
                            gameConfig.ui.game_view_container?.addView(it.getGameView(), ViewGroup.LayoutParams(-1, -1))
                            callback?.onSuccess("sud load success")
                            AppMethodBeat.o(1106); //com.velvatra.android.sudwrapper.service.SudMGService.loadGame.<anonymous>
                }
        ) {
                    // Any load error is reported as code 4097. The throwable itself is not passed
                    // on.
                    AppMethodBeat.i(1110); //com.velvatra.android.sudwrapper.service.SudMGService.loadGame.<anonymous>
                    callback?.onFailure(4097, "sud load failed")
                    AppMethodBeat.o(1110); //com.velvatra.android.sudwrapper.service.SudMGService.loadGame.<anonymous>
        })
        AppMethodBeat.o(1163); //com.velvatra.android.sudwrapper.service.SudMGService.loadGame
    }

    /**
     * Replies with ret_code 0 and the measured size in pixels. If a game rect is configured, it is
     * copied edge by edge; otherwise the model's own defaults stay. For example, a view measured
     * at 1080 by 1920 yields view_size 1080 by 1920.
     */
    private fun sendGameViewInfo(handle: ISudFSMStateHandle, gameViewWidth: Int, gameViewHeight: Int) {
        AppMethodBeat.i(1170); //com.velvatra.android.sudwrapper.service.SudMGService.sendGameViewInfo
        val model = GameViewInfoModel().apply {
            ret_code = 0
            view_size.width = gameViewWidth
            view_size.height = gameViewHeight

            val gameViewRect = config?.gameConfig?.ui?.game_view_rect
            if (gameViewRect != null) {
                view_game_rect.top = gameViewRect.top
                view_game_rect.right = gameViewRect.right
                view_game_rect.bottom = gameViewRect.bottom
                view_game_rect.left = gameViewRect.left
            }
        }

        // Completes the game's pending request with the serialized model.
        handle.success(SudJsonUtils.toJson(model))

        AppMethodBeat.o(1170); //com.velvatra.android.sudwrapper.service.SudMGService.sendGameViewInfo
    }

    /**
     * Fetches a fresh code using enterModel.ext, pushes it into the current game, then replies
     * success. On error, it replies failure with ret_code -1. Without an enter model it returns
     * without answering the handle.
     */
    override fun onExpireCode(handle: ISudFSMStateHandle, dataJson: String?) {
        AppMethodBeat.i(1145); //com.velvatra.android.sudwrapper.service.SudMGService.onExpireCode
        // 重新获取 code 并更新到游戏
        val enterModel = config?.enterModel ?: run {
            AppMethodBeat.o(1145); //com.velvatra.android.sudwrapper.service.SudMGService.onExpireCode
            return
        }
        disposables.add(SudGameLoader(enterModel.sdk)
                .getCode2(enterModel.ext).subscribe(
                        Consumer {
                            AppMethodBeat.i(1114); //com.velvatra.android.sudwrapper.service.SudMGService.onExpireCode.<anonymous>
                            // If no game is registered, the new code goes nowhere, but success is
                            // still replied.
                            controller.game?.updateCode(it, null)
                            SudStateHandleUtils.replySuccess(handle)
                            AppMethodBeat.o(1114); //com.velvatra.android.sudwrapper.service.SudMGService.onExpireCode.<anonymous>
                }
        ) {
                    AppMethodBeat.i(1119); //com.velvatra.android.sudwrapper.service.SudMGService.onExpireCode.<anonymous>
                    handle.failure(SudJsonUtils.toJson(MGStateResponse().apply { ret_code = -1 }))
                    AppMethodBeat.o(1119); //com.velvatra.android.sudwrapper.service.SudMGService.onExpireCode.<anonymous>
        })
        AppMethodBeat.o(1145); //com.velvatra.android.sudwrapper.service.SudMGService.onExpireCode
    }

    /**
     * The listener calls below are plain pass-throughs and are skipped when no listener is set.
     */
    override fun onGameDestroyed() {
        AppMethodBeat.i(1142); //com.velvatra.android.sudwrapper.service.SudMGService.onGameDestroyed
        stateListener?.onGameDestroyed()
        AppMethodBeat.o(1142); //com.velvatra.android.sudwrapper.service.SudMGService.onGameDestroyed
    }

    override fun onGameLoadingProgress(stage: Int, retCode: Int, progress: Int) {
        AppMethodBeat.i(1137); //com.velvatra.android.sudwrapper.service.SudMGService.onGameLoadingProgress
        stateListener?.onGameLoadingProgress(stage, retCode, progress)
        AppMethodBeat.o(1137); //com.velvatra.android.sudwrapper.service.SudMGService.onGameLoadingProgress
    }

    override fun onGameLog(dataJson: String?) {
        AppMethodBeat.i(1136); //com.velvatra.android.sudwrapper.service.SudMGService.onGameLog
        // Every game log line is written at error level before it is forwarded.
        Log.e("SudService", "onGameLog: $dataJson")
        stateListener?.onGameLog(dataJson)
        AppMethodBeat.o(1136); //com.velvatra.android.sudwrapper.service.SudMGService.onGameLog
    }

    override fun onGameStarted() {
        AppMethodBeat.i(1139); //com.velvatra.android.sudwrapper.service.SudMGService.onGameStarted
        stateListener?.onGameStarted()
        AppMethodBeat.o(1139); //com.velvatra.android.sudwrapper.service.SudMGService.onGameStarted
    }

    /**
     * The game waits on the handle. When a listener is set, that listener becomes responsible for
     * replying.
     */
    override fun onGameStateChange(handle: ISudFSMStateHandle, state: String, dataJson: String?) {
        AppMethodBeat.i(1156); //com.velvatra.android.sudwrapper.service.SudMGService.onGameStateChange
        if (stateListener != null) {
            stateListener?.onGameStateChange(handle, state, dataJson)
        } else {
            SudStateHandleUtils.replySuccess(handle)
        }
        AppMethodBeat.o(1156); //com.velvatra.android.sudwrapper.service.SudMGService.onGameStateChange
    }

    override fun onGetGameCfg(handle: ISudFSMStateHandle, dataJson: String?) {
        AppMethodBeat.i(1153); //com.velvatra.android.sudwrapper.service.SudMGService.onGetGameCfg
        // Without a config, the game receives a default GameConfigModel rather than an error.
        val model = config?.gameConfig ?: GameConfigModel()

        handle.success(SudJsonUtils.toJson(model))

        AppMethodBeat.o(1153); //com.velvatra.android.sudwrapper.service.SudMGService.onGetGameCfg
    }

    /**
     * If no game view is registered yet, the handle gets no reply.
     */
    override fun onGetGameViewInfo(handle: ISudFSMStateHandle, dataJson: String?) {
        AppMethodBeat.i(1149); //com.velvatra.android.sudwrapper.service.SudMGService.onGetGameViewInfo
        val gameView = controller.gameView
        if (gameView != null) {
            var gameViewWidth = gameView.measuredWidth
            var gameViewHeight = gameView.measuredHeight

            // Measured sizes are 0 before the first layout pass. In that case the reply waits for
            // the next global layout.
            if (gameViewWidth > 0 && gameViewHeight > 0) {
                sendGameViewInfo(handle, gameViewWidth, gameViewHeight)
            } else {
                gameView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        AppMethodBeat.i(1122); //com.velvatra.android.sudwrapper.service.SudMGService$onGetGameViewInfo$1.onGlobalLayout
                        // The listener removes itself on its first callback, so the handle is
                        // answered exactly once.
                        gameView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        gameViewWidth = gameView.measuredWidth
                        gameViewHeight = gameView.measuredHeight

                        sendGameViewInfo(handle, gameViewWidth, gameViewHeight)
                        AppMethodBeat.o(1122); //com.velvatra.android.sudwrapper.service.SudMGService$onGetGameViewInfo$1.onGlobalLayout
                    }
                })
            }
        }
        AppMethodBeat.o(1149); //com.velvatra.android.sudwrapper.service.SudMGService.onGetGameViewInfo
    }

    /**
     * Follows the same reply rule as onGameStateChange.
     */
    override fun onPlayerStateChange(handle: ISudFSMStateHandle, userId: String, state: String, dataJson: String?) {
        AppMethodBeat.i(1161); //com.velvatra.android.sudwrapper.service.SudMGService.onPlayerStateChange
        if (stateListener != null) {
            stateListener?.onPlayerStateChange(handle, userId, state, dataJson)
        } else {
            SudStateHandleUtils.replySuccess(handle)
        }
        AppMethodBeat.o(1161); //com.velvatra.android.sudwrapper.service.SudMGService.onPlayerStateChange
    }

    companion object {

        /**
         * Each call returns a new, independent service with its own controller, config and
         * subscriptions.
         */
        fun create(): ISudMGService {
            AppMethodBeat.i(1090); //com.velvatra.android.sudwrapper.service.SudMGService.create
            val sudMGService: ISudMGService = SudMGService()
            AppMethodBeat.o(1090); //com.velvatra.android.sudwrapper.service.SudMGService.create

            return sudMGService
        }
    }
}

/*
 * Turns SUD game events into observer callbacks and keeps the latest game state for callers.
 * registerEvents adds eight action names, and handleEvent dispatches on the action. Where needed
 * it updates the volatile gameState or gameStarted field, notifies observers through
 * forEachObserver, and then passes the event to the base handler. getGameState returns the value
 * set by the last mg_common_game_state event, or UNKNOW before one arrives.
 */
package com.velvatra.android.xbox.bridge.plugin.sud

import com.google.gson.reflect.TypeToken
import com.velvatra.android.sudwrapper.state.SudMGState
import com.velvatra.android.sudwrapper.utils.SudJsonUtils
import com.velvatra.android.xbox.bridge.helper.GameBridgeHelper
import com.velvatra.android.xbox.bridge.invoker.GameState
import com.velvatra.android.xbox.bridge.invoker.XBoxGameStateInvoker
import com.velvatra.android.xbox.bridge.observer.XBoxGameStateObserver
import com.velvatra.android.xbox.bridge.plugin.XBoxEvent
import com.velvatra.android.xbox.bridge.plugin.XBoxEventFilter
import com.velvatra.android.xbox.bridge.plugin.base.XBoxObservablePlugin
import com.velvatra.android.xbox.utils.XBoxJsonUtils
import com.velvatra.android.xbox.utils.XBoxLogger

class SudGameStatePlugin(private val bridgeHelper: GameBridgeHelper) : XBoxObservablePlugin<XBoxGameStateObserver>(), XBoxGameStateInvoker {
    @Volatile
    private var gameState: GameState = GameState.UNKNOW

    @Volatile
    private var gameStarted = false

    override fun getGameState(): GameState {
        return gameState
    }

    override fun registerEvents(eventFilter: XBoxEventFilter) {
        eventFilter.run {
            addAction("on_game_log")
            addAction("on_game_loading_progress")
            addAction("on_game_started")
            addAction("on_game_destroyed")
            addAction("mg_common_game_state")
            addAction("mg_common_game_ui_custom_config")
            addAction("mg_common_game_load_config_ui_result")
            addAction("mg_common_game_rule")
        }
    }

    override fun handleEvent(event: XBoxEvent) {
        when (event.action) {
            "mg_common_game_rule" -> forEachObserver { it.onGameDataChanged("", "", event.action, event.dataJson ?: "") }
            "mg_common_game_state" -> {
                // A payload that fails to parse, or any number other than 0, 1 or 2, yields
                // UNKNOW; for example, gameState 2 yields PLAYING.
                gameState = when (XBoxJsonUtils.fromJson(event.dataJson, SudMGState.MGCommonGameState::class.java)?.gameState) {// 0大厅 1加载中 2已开始游戏
                    0 -> GameState.IDLE
                    1 -> GameState.LOADING
                    2 -> GameState.PLAYING
                    else -> GameState.UNKNOW
                }
                // The field is set before observers run, so a callback that calls getGameState
                // sees the new value.
                forEachObserver { it.onGameStateChanged(gameState) }
            }
            "mg_common_game_load_config_ui_result" -> {
                // Parsed only for this log line; no observer is notified for this action.
                val result = XBoxJsonUtils.fromJson(event.dataJson, SudMGState.MGCommonGameUiConfigResul::class.java)
                XBoxLogger.log("[game-sud] 皮肤下发成功 ${event.uid} ${result?.url} ${result?.state}")
            }
            "mg_common_game_ui_custom_config" -> forEachObserver { it.onGameCustomUI() }
            "on_game_log" -> forEachObserver { it.onGameLog(event.dataJson) }
            "on_game_loading_progress" -> {
                try {
                    val gson = SudJsonUtils.getGson()
                    // For example, {"stage":1,"retCode":0,"progress":50} leads to
                    // onGameLoadingProgress(1, 0, 50).
                    val map: Map<String, Int> = gson.fromJson(event.dataJson, object : TypeToken<Map<String, Int>>() {}.type)
                    // If a key is missing, the cast fails before the first observer is called;
                    // that exception is caught below.
                    forEachObserver { it.onGameLoadingProgress(map["stage"] as Int, map["retCode"] as Int, map["progress"] as Int) }
                } catch (ignore: Exception) {
                    // After the failure is printed, handleEvent continues and the base handler
                    // still runs.
                    ignore.printStackTrace()
                }
            }
            "on_game_started" -> {// 游戏开始
                gameStarted = true
                forEachObserver { it.onGameStarted() }
            }
            "on_game_destroyed" -> {// 游戏结束
                gameStarted = false
                forEachObserver { it.onGameDestroyed() }
            }
        }
        // Runs after this plugin's own dispatch for every action, including ones with no branch
        // above.
        super.handleEvent(event)
    }

    companion object
}

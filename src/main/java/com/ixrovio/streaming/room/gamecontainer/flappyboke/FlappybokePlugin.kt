/*
 * Bridges H5 game page events to FlappybokeGameView. onPrepare subscribes to four actions, and
 * handleEvent routes the load, game-over and pause actions to the matching view method, while
 * player data is written straight into the shared SEIFlappyBoke bean.
 */
package com.ixrovio.streaming.room.gamecontainer.flappyboke

import com.ixrovio.streaming.sei.SEIFlappyBoke
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext

class FlappybokePlugin(private val pluginCallback: FlappybokeGameView) : H5SimplePlugin() {

    var bridgeContext: H5BridgeContext? = null

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        this.bridgeContext = bridgeContext
        when (h5Event?.action) {
            "game_game_load" -> {
                pluginCallback.showGame()
            }
            "game_gameover" -> {
                pluginCallback.onGameOver()
            }
            "game_game_pause" -> {
                pluginCallback.togglePause()
            }
            "game_player_data" -> {
                // The event params are stored as a JSON string in the bean's game field; skipped
                // when body or flappyboke is null.
                SEIFlappyBoke.bean.body?.flappyboke?.let {
                    it.game = h5Event.params.toJSONString()
                }
            }

        }
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        h5EventFilter?.apply {
            addEvent("game_game_load")
            addEvent("game_gameover")
            addEvent("game_game_pause")
            addEvent("game_player_data")

        }
    }
}

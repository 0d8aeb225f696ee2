/*
 * Bridge plugin that registers for the game_game_load event and, when that event arrives, invokes
 * the delegate it was built with; in FlappyBokeGameView that delegate calls startGame. It also
 * keeps the bridge context of the last handled event in a public field.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext

/**
 * Des： flappyboke H5 plugin
 */
class FlappyBokePlugin(private val pluginCallback: FlappyBokeGameDelegate) : H5SimplePlugin() {

    /**
     * 最近一次事件的bridge context
     */
    var bridgeContext: H5BridgeContext? = null

    init {
        AppMethodBeat.i(5114)
        AppMethodBeat.o(5114)
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, event: H5Event?) {
        AppMethodBeat.i(5112)
        // Overwritten on every event, so it holds only the most recent context and stays null
        // until the first event.
        this.bridgeContext = bridgeContext
        val action = event?.action
        // This string must match the one registered in onPrepare; events with other actions are
        // ignored.
        if (action == "game_game_load") {
            // 游戏资源加载完成
            pluginCallback.invokeCallback()
        }
        AppMethodBeat.o(5112)
    }

    /**
     * Registers the event name with the filter, and handleEvent matches that same name.
     */
    override fun onPrepare(filter: H5EventFilter?) {
        AppMethodBeat.i(5113)
        filter?.addEvent("game_game_load")
        AppMethodBeat.o(5113)
    }

}

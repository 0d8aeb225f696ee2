/*
 * Connects a game web page to the native chat room. The page's actions arrive through handleEvent.
 * Data goes back to the page by loading javascript: URLs that call the page's onEvent hook. A
 * start action sets the shared GamePluginCallback flag, and the exit and volume actions that
 * native code pushes through handleEvent are forwarded to the page.
 */
package com.elralix.chatroom.game.h5

import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext

class GamePlugin(private val pluginCallback: GamePluginCallback) : H5SimplePlugin() {
    private var bridgeContext: H5BridgeContext? = null

    companion object {
        // 淡出
        const val CHATROOM_GAME_FADE = "chatroomGameFade"
        // 离开游戏
        const val CHATROOM_GAME_LEAVE_EXIT = "chatroomGameExitGame"
        // 上报麦位音量
        const val CHATROOM_GAME_RECEIVE_VOLUME = "chatroomGameReceiveVolume"
        // 游戏开始
        const val CHATROOM_GAME_START = "game_game_start"
    }

    /**
     * The first form inserts args unquoted, so args must be valid JSON; the second quotes args as
     * a string and first checks that the bridge object exists.
     */
    private val JS_EVENT_COMMAND = "javascript:_YPP_JS_BRIDGE_.onEvent('%s', %s);"
    private val JS_EVENT_COMMAND_1 =
            "javascript:_YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('%s', '%s');"

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        // Kept so that sendEvent can reach the page later; until an event has arrived, sendEvent
        // does nothing.
        this.bridgeContext = bridgeContext
        if (h5Event?.action == CHATROOM_GAME_LEAVE_EXIT) {
            onEvent("game_user_exit", "")
        } else if (h5Event?.action == CHATROOM_GAME_RECEIVE_VOLUME) {
            h5Event?.params?.let {
                sendEvent("game_on_user_volume", it.toJSONString())
            }
        } else if (h5Event?.action == CHATROOM_GAME_START) {
            pluginCallback.setDone()
        }
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        // Each action must be registered here to reach handleEvent; H5GameFragment also looks the
        // plugin up by the fade action.
        h5EventFilter?.addEvent(CHATROOM_GAME_FADE)
        h5EventFilter?.addEvent(CHATROOM_GAME_LEAVE_EXIT)
        h5EventFilter?.addEvent(CHATROOM_GAME_RECEIVE_VOLUME)
        h5EventFilter?.addEvent(CHATROOM_GAME_START)
    }

    private fun sendEvent(type: String, args: String) {
        val h5BridgeContext = bridgeContext ?: return
        val h5Context = h5BridgeContext.h5Context ?: return
        h5Context.runOnUiThread(Runnable {
            val callback = String.format(JS_EVENT_COMMAND, type, args)
            h5Context.loadUrl(callback)
        })
    }

    fun onEvent(type: String?, args: String?) {
        val callback = String.format(JS_EVENT_COMMAND_1, type, args)
        h5Context.loadUrl(callback)
    }

}

/*
 * Hosts the game page in a half-screen H5 container. Native code pushes commands into the page by
 * calling GamePlugin's handleEvent directly, as if the page had raised the action.
 */
package com.elralix.chatroom.game.h5

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.H5HalfFragment
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5Plugin

class H5GameFragment : H5HalfFragment() {
    private var plugin: H5Plugin? = null

    // 0：离开游戏，1：转发麦位音量
    fun dispatchCommand(command: Int, params: Any?) {
        when (command) {
            0 -> {
                findPlugin()?.handleEvent(bridgeContext, H5Event(GamePlugin.CHATROOM_GAME_LEAVE_EXIT))
            }
            1 -> {
                findPlugin()?.handleEvent(bridgeContext, H5Event(GamePlugin.CHATROOM_GAME_RECEIVE_VOLUME, params as JSONObject))
            }
        }
    }

    /**
     * Looks the plugin up once and caches it; until the manager has one, it returns null and
     * commands are silently dropped.
     */
    private fun findPlugin(): H5Plugin? {
        if (plugin != null) {
            return plugin
        }
        val list = pluginManager.getPlugins(GamePlugin.CHATROOM_GAME_FADE)
        if (list != null && list.isNotEmpty()) {
            plugin = list[0]
        }
        return plugin
    }

}

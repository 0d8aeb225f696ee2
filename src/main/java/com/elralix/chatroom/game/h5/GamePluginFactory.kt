/*
 * Installs GamePlugin into an H5 plugin manager under a fixed tag, passing on the shared callback
 * so the plugin can report game start.
 */
package com.elralix.chatroom.game.h5

import com.velvatra.android.h5container.core.H5PluginManager

class GamePluginFactory(private val pluginCallback: GamePluginCallback) : H5PluginManager.PluginFactory {
    override fun getTag(): String {
        return "ChatRoomGamePlugin"
    }

    override fun attach(manager: H5PluginManager?) {
        manager?.addPlugin(GamePlugin::class.java, pluginCallback)
    }
}

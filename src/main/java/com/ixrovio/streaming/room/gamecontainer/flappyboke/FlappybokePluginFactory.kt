/*
 * Registers FlappybokePlugin with the H5 plugin manager, passing along the game view that receives
 * the routed events.
 */
package com.ixrovio.streaming.room.gamecontainer.flappyboke

import com.velvatra.android.h5container.core.H5PluginManager

class FlappybokePluginFactory(private val pluginCallback: FlappybokeGameView) : H5PluginManager.PluginFactory {
    override fun attach(h5EventDispatcher: H5PluginManager?) {
        h5EventDispatcher?.addPlugin(FlappybokePlugin::class.java, pluginCallback)
    }

    override fun getTag(): String = "xxq-flappyboke"
}

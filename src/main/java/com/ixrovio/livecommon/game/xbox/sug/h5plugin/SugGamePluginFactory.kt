/*
 * Registers the game's three bridge plugin classes with the H5 plugin manager, under the tag
 * returned by getTag; a null manager is ignored.
 */
package com.ixrovio.livecommon.game.xbox.sug.h5plugin

import com.velvatra.android.h5container.core.H5PluginManager

class SugGamePluginFactory :H5PluginManager.PluginFactory{
    override fun attach(manager: H5PluginManager?) {
        manager?.addPlugin(SugGamePlugin::class.java,null);
        manager?.addPlugin(SugGameSeatPlugin::class.java,null);
        manager?.addPlugin(SugGameStreamPlugin::class.java,null);
    }

    override fun getTag(): String = "live_sug_game"
}

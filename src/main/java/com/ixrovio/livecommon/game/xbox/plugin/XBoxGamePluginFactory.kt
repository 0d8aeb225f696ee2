/*
 * Installs this package's four game plugins into the bridge's plugin manager by class, in this
 * order: player state, keyword, button click and settle page.
 */
package com.ixrovio.livecommon.game.xbox.plugin

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.xbox.bridge.plugin.XBoxPluginFactory
import com.velvatra.android.xbox.bridge.plugin.XBoxPluginManager
import com.velvatra.avenger.base.PatchDispatcher

class XBoxGamePluginFactory : XBoxPluginFactory {
    override fun install(pluginManager: XBoxPluginManager) {
        // A supported dispatch result returns before any plugin is registered.
        PatchDispatcher.dispatch(arrayOf(pluginManager), this, false, 7709, 0).isSupported && return
        AppMethodBeat.i(32413)
        pluginManager.registerPlugin(XBoxGamePlayerStatePlugin::class.java)
        pluginManager.registerPlugin(XBoxGameKeyWordStatePlugin::class.java)
        pluginManager.registerPlugin(XBoxGameBtnClickPlugin::class.java)
        pluginManager.registerPlugin(XBoxGameSettlePagePlugin::class.java)
        AppMethodBeat.o(32413)
    }
}

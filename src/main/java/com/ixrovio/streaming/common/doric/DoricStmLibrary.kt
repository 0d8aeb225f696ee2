/*
 * Registers five native plugins with the Doric registry passed to load: the stream info bridge, an
 * intent plugin, two multi-link plugins and a live plugin.
 */
package com.ixrovio.streaming.common.doric

import com.ixrovio.doric.plugin.XxqDoricIntentPlugin
import com.ixrovio.live.liveroom.common.doric.LiveMultiLinkPlugin
import com.ixrovio.live.liveroom.common.doric.LiveMultiLinkXBoxGamePlugin
import com.ixrovio.live.liveroom.common.doric.LivePlugin
import com.velvatra.avenger.base.PatchDispatcher
import pub.doric.DoricComponent
import pub.doric.DoricLibrary
import pub.doric.DoricRegistry

@DoricComponent
class DoricStmLibrary : DoricLibrary() {

    override fun load(registry: DoricRegistry) {
        // When the dispatcher reports the call as supported, load returns at once and none of the
        // plugins below are registered.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(registry), this, false, 679, 0).isSupported) return
        registry.registerNativePlugin(StmInfoPlugin::class.java)
        registry.registerNativePlugin(XxqDoricIntentPlugin::class.java)
        //注册 会话流 连麦插件
        registry.registerNativePlugin(LiveMultiLinkPlugin::class.java)
        //注册 会话流游戏所需插件
        registry.registerNativePlugin(LiveMultiLinkXBoxGamePlugin::class.java)
        // 注册直播插件
        registry.registerNativePlugin(LivePlugin::class.java)
    }
}

/*
 * Exposes a Doric bridge method that JavaScript can call to ask the native side for a hint: the
 * call's type and content go into a two-entry map, which is serialized to JSON and posted on the
 * live event bus as a pet event.
 */
package com.ixrovio.live.liveroom.gamecontainer.bokepet.doric

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.util.base.JsonUtil
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "BokePetBridges")
class BokePetPlugin(doricContext: DoricContext?) : DoricJavaPlugin(doricContext) {

    @DoricMethod(name = "openHintDialog")
    fun openHintDialog(argument: JSObject) {
        AppMethodBeat.i(86249)
            var args = HashMap<String,Any>(2)
            // A fractional number from JavaScript is truncated toward zero here, so 2.7 becomes
            // type 2.
            var type = argument.getProperty("type").asNumber().toInt()
            var data = argument.getProperty("content").toString()
            args["content"] = data
            args["type"] = type
            // 11 is the event code the pet container listens for to show the hint
            LiveHelper.postEvent(LiveEvent.BokePetEvent(11,JsonUtil.toJsonString(args)))
        AppMethodBeat.o(86249)
    }
}

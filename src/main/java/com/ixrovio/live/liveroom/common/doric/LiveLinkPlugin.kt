/*
 * Lets the script ask whether a link game code is known to the native LinkGameType lookup.
 */
package com.ixrovio.live.liveroom.common.doric

import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import com.ixrovio.baselive.data.entity.LinkGameType
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "liveLink")
class LiveLinkPlugin(context: DoricContext?) : DoricJavaPlugin(context) {

    @DoricMethod(name = "checkLinkGameExist")
    fun checkLinkGameExist(argument: JSObject, promise: DoricPromise) {
        val gameCode = argument.getProperty("gameCode").toString()
        // An unknown code gives null here, which resolves false; any match resolves true.
        val isExist = LinkGameType.fromGameCode(gameCode)
        // The result goes back to the script as a boolean wrapped in JavaValue.
        promise.resolve(JavaValue(isExist != null))
    }
}

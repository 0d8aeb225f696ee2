/*
 * Registers the giftBlindBoxBridge Doric plugin with two script-callable methods that both forward
 * to DoricClickCallbackHandler.doGiftBlindBoxOperation. One passes the script's numeric
 * identifier, and the other always passes identifier 10 with the extra string.
 */
package com.elralix.chatroom.doric

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "giftBlindBoxBridge")
class GiftBlindBoxOperationPlugin(context: DoricContext?) : DoricJavaPlugin(context) {
    @DoricMethod
    fun giftBlindBoxBridge(args: JSObject) {
        AppMethodBeat.i(10256)
        val identifier = args.getProperty("identifier").asNumber().toInt()
        DoricClickCallbackHandler.doGiftBlindBoxOperation(identifier)
        AppMethodBeat.o(10256)
    }

    @DoricMethod
    fun blindBoxJumpBridge(args: JSObject) {
        AppMethodBeat.i(10256)
        val extra = args.getProperty("extra").asString().toString()
        // The fixed identifier 10 routes this call, and the extra string is passed on unparsed.
        DoricClickCallbackHandler.doGiftBlindBoxOperation(10, extra)
        AppMethodBeat.o(10256)
    }
}

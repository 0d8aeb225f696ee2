/*
 * Exposes a Doric bridge method named direct under the plugin name fmOperation. It reads a numeric
 * identifier and an extra object from the script arguments, then passes them and the promise to
 * DoricClickCallbackHandler.doProgrammeOperation.
 */
package com.elralix.chatroom.doric

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "fmOperation")
class FMProgramPlugin(context: DoricContext?) : DoricJavaPlugin(context) {
    @DoricMethod
    fun direct(args: JSObject, doricPromise: DoricPromise) {
        AppMethodBeat.i(10255)
        val identifier = args.getProperty("identifier").asNumber().toInt()
        val extra = args.getProperty("extra").asObject().value()

        // A missing isSub defaults to 0 and a missing programmeId to an empty string, but
        // identifier and extra have no fallback.
        val isSub = extra["isSub"]?.asNumber()?.toInt() ?: 0
        val programmeId = extra["programmeId"]?.asString()?.toString() ?: ""
        DoricClickCallbackHandler.doProgrammeOperation(identifier, programmeId, isSub, doricPromise)
        AppMethodBeat.o(10255)
    }
}

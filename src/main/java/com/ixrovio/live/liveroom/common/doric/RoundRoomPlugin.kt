/*
 * Bridges two Doric calls to in-app navigation. Each reads liveRoomId from the script's argument
 * as a string and opens an ARouter route, one for the sequence edit page and one for the sequence
 * add page. Both pass the id on as the liveRoomId extra.
 */
package com.ixrovio.live.liveroom.common.doric

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import com.velvatra.avenger.base.PatchDispatcher
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "RoundRoom")
class RoundRoomPlugin(doricContext: DoricContext) : DoricJavaPlugin(doricContext) {

    init {
        AppMethodBeat.i(55649)
        AppMethodBeat.o(55649)
    }

    @DoricMethod(name = "editMicOrder")
    fun editMicOrder(argument: JSObject) {
        // If the patch dispatch reports the call as supported, the method returns before any
        // navigation; addMicOrder repeats this check with index 1.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(argument), this, false, 4425, 0).isSupported) {
            return
        }
        AppMethodBeat.i(55627)
        ARouter.getInstance().build("/live/sequence/edit")
            .withString("liveRoomId", argument.getProperty("liveRoomId").asString().value())
            .navigation()
        AppMethodBeat.o(55627)
    }

    @DoricMethod(name = "addMicOrder")
    fun addMicOrder(argument: JSObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(argument), this, false, 4425, 1).isSupported) {
            return
        }
        AppMethodBeat.i(55630)
        ARouter.getInstance().build("/live/sequence/add")
            .withString("liveRoomId", argument.getProperty("liveRoomId").asString().value())
            .navigation()
        AppMethodBeat.o(55630)
    }
}

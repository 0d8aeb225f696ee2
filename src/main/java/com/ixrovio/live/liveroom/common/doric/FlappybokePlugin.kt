/*
 * Exposes a Doric bridge module named "flappyboke" to script pages, where each bridged method
 * posts one LiveEvent on the LiveHelper bus so native listeners react to help-game countdowns and
 * results. No state is kept between calls. Each body is wrapped in an AppMethodBeat i/o pair with
 * matching ids.
 */
package com.ixrovio.live.liveroom.common.doric

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "flappyboke")
class FlappybokePlugin(doricContext: DoricContext?) : DoricJavaPlugin(doricContext) {

    /**
     * Script code calls this as "challengeFailureCountDown", which differs from the Kotlin
     * function name.
     */
    @DoricMethod(name = "challengeFailureCountDown")
    fun challengeFailure() {
        AppMethodBeat.i(4042);
        LiveHelper.postEvent(LiveEvent.FBHelpGameFailureCountDown)
        AppMethodBeat.o(4042);
    }

    @DoricMethod(name = "helpSucCountDown")
    fun helpSucCountDown() {
        AppMethodBeat.i(4042);
        LiveHelper.postEvent(LiveEvent.FBHelpSucCountDown)
        AppMethodBeat.o(4042);
    }

    @DoricMethod(name = "helpFailureCountDown")
    fun helpFailureCountDown() {
        AppMethodBeat.i(4042);
        LiveHelper.postEvent(LiveEvent.FBHelpFailureCountDown)
        AppMethodBeat.o(4042);
    }

    @DoricMethod(name = "helpResult")
    fun helpResult(argument: JSObject) {
        AppMethodBeat.i(4043);
        // The JS "result" property is read as a boolean and carried inside the posted event.
        LiveHelper.postEvent(LiveEvent.FBHelpResult(argument.getProperty("result").asBoolean().value()))
        AppMethodBeat.o(4043);
    }


    /**
     * The script-side name is openSponsorList, but the event posted is FBCleanIncreasePeople.
     */
    @DoricMethod(name = "openSponsorList")
    fun openSponsorList() {
        AppMethodBeat.i(4042);
        LiveHelper.postEvent(LiveEvent.FBCleanIncreasePeople)
        AppMethodBeat.o(4042);
    }
}

/*
 * Exposes a Doric bridge module named "strawberry" whose methods turn script calls into LiveEvent
 * posts for the guide, the apply list, the apply-fee panel and the fee result. Opening the fee
 * editor and dismissing it are separate calls. Dismissing carries the edited fee back to native
 * listeners.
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

@DoricPlugin(name = "strawberry")
class StrawberryPlugin(doricContext: DoricContext?) : DoricJavaPlugin(doricContext) {

    @DoricMethod(name = "showStrawberryGuide")
    fun showStrawberryGuide() {
        AppMethodBeat.i(4055);
        LiveHelper.postEvent(LiveEvent.StrawberryGuideEvent)
        AppMethodBeat.o(4055);
    }

    @DoricMethod(name = "showStrawberryApplyList")
    fun showStrawberryApplyList() {
        AppMethodBeat.i(4055);
        LiveHelper.postEvent(LiveEvent.StrawberryApplyListEvent)
        AppMethodBeat.o(4055);
    }

    @DoricMethod(name = "showEditApplyFee")
    fun showEditApplyFee() {
        AppMethodBeat.i(4055);
        LiveHelper.postEvent(
            LiveEvent.StrawberryPanelEvent(
                // panel type 2 opens the apply-fee editor
                2
            )
        )
        AppMethodBeat.o(4055);
    }

    /**
     * Unlike the other methods here, this one takes the script argument, because it returns the
     * edited fee to native code.
     */
    @DoricMethod(name = "dismissEditApplyFee")
    fun dismissEditApplyFee(argument: JSObject) {
        AppMethodBeat.i(4056);
        // The fee is passed on as the toString() form of the JS value, so listeners receive a
        // string rather than a number.
        LiveHelper.postEvent(LiveEvent.StrawberryFeeEvent(argument.getProperty("fee").toString()))
        AppMethodBeat.o(4056);
    }


    @DoricMethod(name = "startStrawberryGame")
    fun startStrawberryGame() {
        AppMethodBeat.i(4055);

        AppMethodBeat.o(4055);
    }



}

/*
 * Turns the yrlive_shareBxMoment bridge action from a web page into an app-wide shareToBxDiscover
 * event with the value "1". onPrepare registers the action, and handleEvent posts the event.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.event.EventManager

class ShareToBxMomentPlugin : H5SimplePlugin() {

    private val SHARE_TO_BX_MOMENT = "yrlive_shareBxMoment"

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(arrayOf(h5EventFilter), this, false, 4618, 0).isSupported) return

        AppMethodBeat.i(61368);
        h5EventFilter?.addEvent(SHARE_TO_BX_MOMENT)
        AppMethodBeat.o(61368);
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(arrayOf(bridgeContext, h5Event), this, false, 4618, 1).isSupported) return

        AppMethodBeat.i(61369);
        if (h5Event?.action == SHARE_TO_BX_MOMENT) {
            // Nothing is sent back through bridgeContext, so the page gets no result; any other
            // action reaching this plugin is ignored.
            EventManager.postEvent("shareToBxDiscover", "1")
        }
        AppMethodBeat.o(61369);
    }
}

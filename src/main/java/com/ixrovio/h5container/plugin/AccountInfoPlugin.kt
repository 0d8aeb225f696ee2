/*
 * Lets an H5 page ask the app to refresh noble info. onPrepare registers the single action with
 * the event filter. handleEvent turns a matching event into an AccountRefreshEvent posted on the
 * default EventBus for any subscribers.
 */
package com.ixrovio.h5container.plugin

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.personal.event.AccountRefreshEvent
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher
import org.greenrobot.eventbus.EventBus

class AccountInfoPlugin : H5SimplePlugin() {

    /**
     * Shared by onPrepare and handleEvent, so the registered action and the handled action stay
     * equal.
     */
    private val refreshNoble = "yrlive_refreshNobleInfo"

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bridgeContext, h5Event), this, false, 314, 0).isSupported) {
            return
        }
        AppMethodBeat.i(39233)
        // A null event or any other action falls through with no effect. bridgeContext is never
        // used, so no result goes back to the page.
        when (h5Event?.action) {
            refreshNoble -> {
                //刷新爵位
                EventBus.getDefault().post(AccountRefreshEvent(100))
            }
        }
        AppMethodBeat.o(39233)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(h5EventFilter), this, false, 314, 1).isSupported) {
            return
        }
        AppMethodBeat.i(39235)
        h5EventFilter?.addEvent(refreshNoble)
        AppMethodBeat.o(39235)
    }
}

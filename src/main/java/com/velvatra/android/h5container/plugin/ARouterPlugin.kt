/*
 * Lets an H5 page open a native screen: onPrepare registers the "action_router" action with the
 * event filter, and handleEvent, for that action only, reads the "url" parameter and passes it to
 * ARouter for navigation, sending nothing back to the page.
 */
package com.velvatra.android.h5container.plugin

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher

/**
 * H5页面跳转原生
 */
class ARouterPlugin : H5SimplePlugin() {

    companion object {
        const val ACTION_ROUTER = "action_router"
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        // When the dispatch result reports isSupported, the method returns at once and the routing
        // below is skipped, including the AppMethodBeat pair.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bridgeContext, h5Event), this, false, 14087, 1).isSupported) {
            return
        }
        AppMethodBeat.i(61994)
        if (h5Event?.action == ACTION_ROUTER) {
            val url = h5Event.params?.getString("url")
            // A null or empty url is ignored silently, so no navigation happens and the page gets
            // no reply.
            if (!TextUtils.isEmpty(url)) {
                ARouter.getInstance().build(url).navigation()
            }
        }
        AppMethodBeat.o(61994)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(h5EventFilter), this, false, 14087, 0).isSupported) {
            return
        }
        AppMethodBeat.i(61990)
        h5EventFilter?.addEvent(ACTION_ROUTER)
        AppMethodBeat.o(61990)
    }
}

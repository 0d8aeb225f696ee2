/*
 * Handles one bridge action sent from a web page. onPrepare registers the action name with the
 * event filter, and handleEvent passes matching events to parseH5Param. parseH5Param reads an
 * integer "type" from the event parameters and hands a TaskParamInfo wrapping it to
 * Provider.instance. No result is sent back to the page.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext

class PlayWithTaskPlugin : H5SimplePlugin() {

    companion object {
        const val TYPE_CHAT_CLICK = 0
        private const val PLAY_WITH_TASK_ACTION = "yrlive_playWithTask"
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        AppMethodBeat.i(4212)
        // Any other action, or a null event, falls through with no effect.
        when (h5Event?.action) {
            PLAY_WITH_TASK_ACTION -> {
                parseH5Param(h5Event)
            }
        }
        AppMethodBeat.o(4212)
    }

    private fun parseH5Param(h5Event: H5Event?) {
        AppMethodBeat.i(4213)
        // If the event or its parameters are null, nothing is provided.
        h5Event?.params?.let {
            val type: Int = it.getIntValue("type")
            Provider.instance.provide(TaskParamInfo(type))
        }
        AppMethodBeat.o(4213)
    }

    /**
     * type defaults to 0, which is the same value as TYPE_CHAT_CLICK.
     */
    class TaskParamInfo(var type: Int = 0)

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        AppMethodBeat.i(4214)
        /**
         * Registering the action here is what routes it to handleEvent.
         */
        h5EventFilter?.addEvent(PLAY_WITH_TASK_ACTION)
        AppMethodBeat.o(4214)
    }
}

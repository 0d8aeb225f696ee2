/*
 * Answers a single H5 bridge action by returning the current live room id and host uid as a JSON
 * object. onPrepare must register the action on the filter so the container routes it to
 * handleEvent. handleEvent then reads both values from the LiveRepository singleton at call time
 * and sends them back through the bridge context.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher

class H5LiveRoomInfoPlugin : H5SimplePlugin() {

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        // When the dispatch result reports isSupported, the method returns before doing any of its
        // own work, including registering the action.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(h5EventFilter), this, false, 4602, 1).isSupported) {
            return
        }
        AppMethodBeat.i(61276)
        h5EventFilter?.addEvent(GET_ROOMINFO_ACTION)
        AppMethodBeat.o(61276)
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bridgeContext, h5Event), this, false, 4602, 0).isSupported) {
            return
        }
        AppMethodBeat.i(61274)
        // Actions other than the registered one fall through and send no result, and a null bridge
        // context also means no result is sent.
        when (h5Event?.action) {
            GET_ROOMINFO_ACTION -> {
                val responseJsonObject = JSONObject()
                responseJsonObject["liveRoomId"] = LiveRepository.getInstance().liveRoomId
                responseJsonObject["hostUid"] = LiveRepository.getInstance().anchorUid
                bridgeContext?.sendBridgeResult(h5Event, responseJsonObject)
            }
        }
        AppMethodBeat.o(61274)
    }

    companion object {
        private const val GET_ROOMINFO_ACTION = "yrlive_acquireLiveRoomInfo"
    }
}

/*
 * Handles two H5 bridge actions for the live room. One turns a JSON response carried in the event
 * params into local Angle messages using the noble parser. The other posts a user-secret update on
 * the live event bus. onPrepare must register both actions on the filter so handleEvent receives
 * them, and handleEvent dispatches on the action name without sending any result back to the page.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.localangle.LocalAngleMsgUtils
import com.ixrovio.live.liveroom.giftcontainer.localangle.LocalAngleNobleParser
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher

/**
 *@desc 本地Angle展示的插件
 */
class LocalAngleNoblePlugin : H5SimplePlugin() {

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(h5EventFilter), this, false, 4608, 1).isSupported) {
            return
        }
        AppMethodBeat.i(61305)
        h5EventFilter?.addEvent(RED_PACKET_ANGLE_ACTION)
        h5EventFilter?.addEvent(SWITCH_ENTER_SECRET)
        AppMethodBeat.o(61305)
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bridgeContext, h5Event), this, false, 4608, 0).isSupported) {
            return
        }
        AppMethodBeat.i(61304)
        when (h5Event?.action) {
            RED_PACKET_ANGLE_ACTION ->{
                val paramJsonObject = h5Event?.params
                paramJsonObject?.also {
                    // The payload must sit under the response key; if params or that object is
                    // absent, the action is dropped without any message being sent.
                    val jsonObject = it.getJSONObject("response")
                    if (jsonObject != null) {
                        LocalAngleMsgUtils.sendLocalMessages(LocalAngleNobleParser::class.java, jsonObject) //贵族Angle形式展示
                    }
                }

            }
            SWITCH_ENTER_SECRET ->{
                // This action ignores the params entirely and only posts the fixed event object.
                LiveHelper.postEvent(LiveEvent.UserSecretUpdateEvent)
            }
        }
        AppMethodBeat.o(61304)
    }

    companion object {
        private const val RED_PACKET_ANGLE_ACTION = "yrlive_nobleLocalAngle"
        private const val SWITCH_ENTER_SECRET = "yrlive_switchEnterSecret"

    }
}

/*
 * Turns one H5 bridge action into local Angle messages for a red packet. The page sends a JSON
 * object under the response key of its params, and handleEvent hands it to LocalAngleMsgUtils
 * together with the red packet parser class. onPrepare registers the action so the container
 * routes it here, and nothing is returned to the page.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.localangle.LocalAngleMsgUtils
import com.ixrovio.live.liveroom.giftcontainer.localangle.LocalAngleRedPackageParser
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher

/**
 *@desc 本地Angle展示的插件
 */
class LocalAngleRedPackagePlugin : H5SimplePlugin() {

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(h5EventFilter), this, false, 4610, 1).isSupported) {
            return
        }
        AppMethodBeat.i(61316)
        h5EventFilter?.addEvent(RED_PACKET_ANGLE_ACTION)
        AppMethodBeat.o(61316)
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bridgeContext, h5Event), this, false, 4610, 0).isSupported) {
            return
        }
        AppMethodBeat.i(61313)
        when (h5Event?.action) {
            RED_PACKET_ANGLE_ACTION ->{
                val paramJsonObject = h5Event?.params
                paramJsonObject?.also {
                    val jsonObject = it.getJSONObject("response")
                    // The also block runs only for a non-null response object, so a missing
                    // response key or missing params means no message is sent.
                    jsonObject?.also { _, ->
                        LocalAngleMsgUtils.sendLocalMessages(LocalAngleRedPackageParser::class.java, jsonObject) //红包Angle形式展示
                    }
                }

            }
        }
        AppMethodBeat.o(61313)
    }

    companion object {
        private const val RED_PACKET_ANGLE_ACTION = "yrlive_redPacketLocalAngle"
    }
}

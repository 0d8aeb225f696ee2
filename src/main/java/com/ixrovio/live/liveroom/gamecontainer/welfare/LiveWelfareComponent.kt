/*
 * Shows a Doric dialog when one of three planet mission or level messages arrives, and opens a
 * link when a Doric reward event comes back. onReceiveMsg filters the message types and moves to
 * the UI thread. showDoricDialog then picks a panel name and size for each type and passes it the
 * message's JSON data. onReceiveEvent parses the event payload and routes to the "scheme" it
 * carries. No state is kept between calls.
 */
package com.ixrovio.live.liveroom.gamecontainer.welfare

import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomPlanetMissionFinishMessage
import com.ixrovio.baselive.im.msg.CRoomPlanetSuperLevelMessage
import com.ixrovio.baselive.im.msg.CRoomPlanetUnlockLevelMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.doric.widget.DialogLayoutConfig
import com.ixrovio.doric.widget.XxqCustomDoricDialog
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.velvatra.avenger.base.PatchDispatcher

public class LiveWelfareComponent : LiveComponent() {
    override fun onReceiveMsg(message: CRoomMessage) {
        // When the dispatcher reports the call as supported, the normal handling is skipped
        // entirely, and no trace markers are emitted.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 5850, 0).isSupported) {
            return
        }
        AppMethodBeat.i(94047)
        // Any other message type is ignored, so only these three can ever reach showDoricDialog.
        if (message is CRoomPlanetMissionFinishMessage || message is CRoomPlanetSuperLevelMessage || message is CRoomPlanetUnlockLevelMessage) {
            // The dialog is a fragment, and Android requires fragment transactions to run on the
            // main thread, so the show is posted there.
            runOnUiThread {
                AppMethodBeat.i(94041)
                if (!PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 5849, 0).isSupported) {
                    AppMethodBeat.i(94043)
                    // The cast assumes each of the three checked message types is an
                    // AbsCRoomMessage, and it throws otherwise.
                    showDoricDialog(message as AbsCRoomMessage)
                    AppMethodBeat.o(94043)
                }
                AppMethodBeat.o(94041)
            }
        }
        AppMethodBeat.o(94047)
    }

    private fun showDoricDialog(message: AbsCRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 5850, 2).isSupported) {
            return
        }
        AppMethodBeat.i(94051)
        val isMissionFinish = message is CRoomPlanetMissionFinishMessage
        // The full name is this prefix plus a panel suffix, for example
        // "Live_PlanetSuperCardPanel".
        var panelName = "Live_"
        var width = 0.0f
        var height = 0.0f
        // Every branch uses width 357, and only the height differs: 435, 507 or 355. An unmatched
        // type would leave the name as "Live_" and the size as 0x0.
        if (isMissionFinish) {
            width = 357f
            height = 435f
            panelName += "TreasureSignInPassPanel"
        } else if (message is CRoomPlanetSuperLevelMessage) {
            width = 357f
            height = 507f
            panelName += "PlanetSuperCardPanel"
        } else if (message is CRoomPlanetUnlockLevelMessage) {
            width = 357f
            height = 355f
            panelName += "TreasureUpgradePassPanel"
        }
        // The message's data object is serialized to a JSON string and handed to the panel as its
        // input.
        val dialogFragment = XxqCustomDoricDialog.create(
            panelName,
            true,
            message.dataJSONObject.toJSONString(),
            DialogLayoutConfig(
                width,
                height,
                0.75f,
                true,
                4,
                5,
                false
            )
        )
        // With no fragment manager available, the dialog is built but never shown.
        currentFragmentManager?.let { dialogFragment.show(it) }
        AppMethodBeat.o(94051)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 5850, 1).isSupported) {
            return
        }
        AppMethodBeat.i(94049)
        // Only this key is handled. The event data must be a JSON object text, since
        // JSON.parseObject throws on malformed input.
        if (event is LiveEvent.DoricEvent && event.key == "DoricEvent_PlanetGetReward") {
            val jsonObject = JSON.parseObject(event.data)
            val scheme = jsonObject.getString("scheme")
            RouterUtils.navigate(scheme)
        }
        AppMethodBeat.o(94049)
    }
}

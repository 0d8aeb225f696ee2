/*
 * Turns the game page's yrlive_game_up_seat action into a mic-area click event on the live event
 * bus. The action's params are ignored and nothing is sent back to the page.
 */
package com.ixrovio.livecommon.game.xbox.sug.h5plugin

import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext

class SugGameSeatPlugin : H5SimplePlugin() {
    private val YRLIVE_GAME_UP_SEAT = "yrlive_game_up_seat" //坐上麦位
    override fun handleEvent(bridgeContext: H5BridgeContext?, event: H5Event?) {
        // Events that arrive without a bridge context or its context are dropped.
        if (bridgeContext == null || bridgeContext.context == null) {
            return
        }
        val connectCommand = event?.action
        if (connectCommand == YRLIVE_GAME_UP_SEAT) {
            LiveHelper.postEvent(LiveEvent.LiveMultiLinkXBoxGameContainerMicAreaClickEvent)
        }
    }

    override fun onPrepare(filter: H5EventFilter?) {
        // Registering the action here is what lets handleEvent receive it.
        filter?.addEvent(YRLIVE_GAME_UP_SEAT)
    }
}

/*
 * Handles the web action that asks the user to take a seat: it closes the web page, then tells the
 * room container to start its seat flow.
 */
package com.elralix.chatroom.h5.plugin

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext

class ChatRoomUpSeatPlugin : H5SimplePlugin() {
    private val ACTION_UP_SEAT = "upSeat"

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        AppMethodBeat.i(10580)
        if (TextUtils.equals(h5Event?.action, ACTION_UP_SEAT)) {
            // A null bridge context only skips closing the page; the seat message below is still
            // dispatched, and the Android context is never checked.
            bridgeContext?.also {
                it.dispatchEvent(H5Event("page_close"))
            }
            ChatRoomDriver.getInstance()?.container?.also { container ->
                container.dispatchMessage(BoardMessage.MSG_UP_SEAT_FROM_PLAY_GUIDE)
            }
        }
        AppMethodBeat.o(10580)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        AppMethodBeat.i(10581)
        h5EventFilter?.addEvent(ACTION_UP_SEAT)
        AppMethodBeat.o(10581)
    }
}

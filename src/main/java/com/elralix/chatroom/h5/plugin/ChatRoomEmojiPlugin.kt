/*
 * Lets a web page ask the chat room to refresh its emoji panel: for the registered action,
 * handleEvent hands RefreshEmojiPanelSetter to the room driver's RefreshEmojiPanel observer.
 */
package com.elralix.chatroom.h5.plugin

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.RefreshEmojiPanel
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext

class ChatRoomEmojiPlugin : H5SimplePlugin() {

    private val ACTION_REFRESH_EMOJI = "yuer_refreshEmojiGroup"


    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        AppMethodBeat.i(10576)

        // Any other action, or a missing driver or observer, makes this a no-op; the bridge
        // context is never read or answered.
        if (TextUtils.equals(h5Event?.action, ACTION_REFRESH_EMOJI)) {
            ChatRoomDriver.getInstance()?.observe(RefreshEmojiPanel::class.java)?.set(
                    RefreshEmojiPanelSetter)
        }
        AppMethodBeat.o(10576)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        AppMethodBeat.i(10577)
        h5EventFilter?.addEvent(ACTION_REFRESH_EMOJI)
        AppMethodBeat.o(10577)
    }
}

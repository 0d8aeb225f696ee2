/*
 * Singleton IM observer that turns each chat-room kick-out event into a Soraka error report. The
 * report uses a fixed scene and tag, the reason's name as its key, and a message that joins that
 * name with the event detail.
 */
package com.ixrovio.live.liveroom.corecontainer

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.chatroom.model.ChatRoomKickOutEvent
import com.velvatra.imservice.sdk.IMObserver

object KickOutEventObserver : IMObserver<ChatRoomKickOutEvent> {
    override fun onEvent(event: ChatRoomKickOutEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 4738, 0).isSupported) return
        AppMethodBeat.i(65709);

        val reason = event.reason
        // For a reason named R and detail D, the content is "NIMChatroomBeKicked:R - D"; only the
        // name goes into the key field.
        Soraka.reportErrorWithContent(
            "XYZSorakaSceneIM",
            "NIMChatroomBeKicked",
            reason.name,
            "NIMChatroomBeKicked:" + reason.name + " - " + event.detail
        )

        AppMethodBeat.o(65709);
    }
}

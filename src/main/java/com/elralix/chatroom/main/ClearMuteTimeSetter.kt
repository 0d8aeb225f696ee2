/*
 * Clears the mute time on a room-creation model by setting muteTime to 0. A null model is returned
 * unchanged, and a non-null one is changed in place.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomCreateModel
import com.velvatra.pattern.Setter

object ClearMuteTimeSetter : Setter<CRoomCreateModel> {

    override fun set(model: CRoomCreateModel?): CRoomCreateModel? {
        AppMethodBeat.i(11183)
        model?.muteTime = 0
        AppMethodBeat.o(11183)
        return model
    }
}

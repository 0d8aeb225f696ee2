/*
 * Clears the waiting state on the room info model by setting userWaitingType and userWaitingIndex
 * to 0. A null model is returned unchanged.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomInfoModel
import com.velvatra.pattern.Setter

object ResetUserWaitingQueueSetter : Setter<CRoomInfoModel> {

    override fun set(model: CRoomInfoModel?): CRoomInfoModel? {
        AppMethodBeat.i(11194)
        model?.apply {
            userWaitingType = 0
            userWaitingIndex = 0
        }
        AppMethodBeat.o(11194)
        return model
    }
}

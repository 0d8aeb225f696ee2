/*
 * Sets userWaitingType and userWaitingIndex on the room info model back to 0. A null model passes
 * through untouched, and the same instance is returned.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomInfoModel
import com.velvatra.pattern.Setter

object ResetUserWaitingSetter : Setter<CRoomInfoModel> {

    override fun set(model: CRoomInfoModel?): CRoomInfoModel? {
        AppMethodBeat.i(11174)
        model?.apply {
            userWaitingType = 0
            userWaitingIndex = 0
        }
        AppMethodBeat.o(11174)
        return model
    }
}

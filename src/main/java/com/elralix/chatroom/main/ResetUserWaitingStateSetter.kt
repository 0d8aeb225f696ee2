/*
 * Puts the model's waiting fields, userWaitingType and userWaitingIndex, back to 0 in place. When
 * the model is null, nothing changes and null is returned.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomInfoModel
import com.velvatra.pattern.Setter

object ResetUserWaitingStateSetter : Setter<CRoomInfoModel> {

    override fun set(model: CRoomInfoModel?): CRoomInfoModel? {
        AppMethodBeat.i(11189)
        model?.apply {
            userWaitingType = 0
            userWaitingIndex = 0
        }
        AppMethodBeat.o(11189)
        return model
    }
}

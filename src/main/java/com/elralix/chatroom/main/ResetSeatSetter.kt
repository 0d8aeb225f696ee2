/*
 * Resets the seat at the command's seatIndex in the room info model and returns the same model. A
 * null model or a missing seat makes no change.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.im.CMDModel
import com.velvatra.pattern.Setter

class ResetSeatSetter(private val cmdModel: CMDModel) : Setter<CRoomInfoModel> {

    override fun set(model: CRoomInfoModel?): CRoomInfoModel? {
        AppMethodBeat.i(11197)
        model?.getSeatByIndex(cmdModel.seatIndex)?.apply {
            reset()
        }
        AppMethodBeat.o(11197)
        return model
    }
}

/*
 * Marks the seat at the command's seatIndex as open in the room info model. A null model, or an
 * index with no seat, leaves the model unchanged.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.im.CMDModel
import com.velvatra.pattern.Setter

class OpenSeatSetter(private val cmdModel: CMDModel) : Setter<CRoomInfoModel> {

    override fun set(model: CRoomInfoModel?): CRoomInfoModel? {
        AppMethodBeat.i(11163)
        model?.getSeatByIndex(cmdModel.seatIndex)?.apply {
            setIsOpen(true)
        }
        AppMethodBeat.o(11163)
        return model
    }
}

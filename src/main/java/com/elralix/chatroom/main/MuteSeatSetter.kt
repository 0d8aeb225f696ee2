/*
 * Marks the seat at the command's seatIndex as muted in the room info model. A null model, or an
 * index with no seat, leaves the model unchanged.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.im.CMDModel
import com.velvatra.pattern.Setter

class MuteSeatSetter(private val cmdModel: CMDModel) : Setter<CRoomInfoModel> {

    override fun set(model: CRoomInfoModel?): CRoomInfoModel? {
        AppMethodBeat.i(11201)
        model?.getSeatByIndex(cmdModel.seatIndex)?.apply {
            setIsMute(true)
        }
        AppMethodBeat.o(11201)
        return model
    }
}

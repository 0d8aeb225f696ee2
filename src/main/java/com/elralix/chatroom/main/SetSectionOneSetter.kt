/*
 * Sets the room info model's section field to the string "1" in place and returns the same model.
 * A null model is returned unchanged.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomInfoModel
import com.velvatra.pattern.Setter

object SetSectionOneSetter : Setter<CRoomInfoModel> {

    override fun set(model: CRoomInfoModel?): CRoomInfoModel? {
        AppMethodBeat.i(11165)
        model?.apply {
            section = "1"
        }
        AppMethodBeat.o(11165)
        return model
    }
}

/*
 * Sets the room info model's section field to the string "2" in place and returns the same model.
 * A null model is returned unchanged.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomInfoModel
import com.velvatra.pattern.Setter

object SetSectionTwoSetter : Setter<CRoomInfoModel> {

    override fun set(model: CRoomInfoModel?): CRoomInfoModel? {
        AppMethodBeat.i(11171)
        model?.apply {
            section = "2"
        }
        AppMethodBeat.o(11171)
        return model
    }
}

/*
 * Resets the master seat of the room info model and then shows a toast. When the model or its
 * master seat is null, nothing is reset and no toast appears.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.kotlin.showToast
import com.velvatra.pattern.Setter

object ResetPresideSeatSetter : Setter<CRoomInfoModel> {

    override fun set(model: CRoomInfoModel?): CRoomInfoModel? {
        AppMethodBeat.i(11186)
        model?.getMasterSeat()?.apply {
            reset()
            showToast("主持人已下线~，期待下次陪伴~")
        }
        AppMethodBeat.o(11186)
        return model
    }
}

/*
 * Records a seat selection on the seat at the command's seatIndex. The seat stores the selecting
 * user's uid from info and the selected seat index taken from the command. A null model or a
 * missing seat makes no change.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.ApiUserInfo
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.im.CMDModel
import com.velvatra.pattern.Setter

class SetSeatSelectionSetter(
    private val info: ApiUserInfo,
    private val handler: IMMessageHandler,
    private val cmdModel: CMDModel
) : Setter<CRoomInfoModel> {

    override fun set(model: CRoomInfoModel?): CRoomInfoModel? {
        AppMethodBeat.i(11156)
        model?.getSeatByIndex(cmdModel.seatIndex)?.run {
            selectUid = info.uid
            // selectIndex holds a string, so the index from getSafeSelectSeatIndex is stored in
            // its toString form.
            selectIndex = cmdModel.getSafeSelectSeatIndex().toString()
        }
        AppMethodBeat.o(11156)
        return model
    }
}

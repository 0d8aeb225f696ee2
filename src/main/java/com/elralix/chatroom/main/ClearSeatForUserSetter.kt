/*
 * Resets the seat in a room info model whose uid matches targetUid. The master seat is checked
 * first. Only when it does not match are the other seats searched, and every match found there is
 * reset.
 */
package com.elralix.chatroom.main

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomInfoModel
import com.velvatra.pattern.Setter

/**
 * Resets the seat held by [targetUid] when that user leaves the room.
 */
class ClearSeatForUserSetter(private val targetUid: String?) : Setter<CRoomInfoModel> {

    override fun set(model: CRoomInfoModel?): CRoomInfoModel? {
        AppMethodBeat.i(11154)
        val seatUid = model?.getMasterSeat()?.uid
        // TextUtils.equals counts two nulls as equal, so a null targetUid resets a master seat
        // whose uid is also null.
        if (TextUtils.equals(seatUid, targetUid)) {
            model?.getMasterSeat()?.reset()
        } else {
            model?.seatList?.forEach {
                if (it.uid == targetUid) {
                    model.getSeatByUid(targetUid)?.reset()
                }
            }
        }
        AppMethodBeat.o(11154)
        return model
    }
}

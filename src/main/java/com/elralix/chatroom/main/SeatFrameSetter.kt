/*
 * Puts the frame URL from a RoomSeatFrameAttachment on the seat occupied by that attachment's uid,
 * and returns the model given.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.im.attachment.RoomSeatFrameAttachment
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.pattern.Setter

internal class SeatFrameSetter(private val attachment: MsgAttachment):Setter<CRoomInfoModel>{
    override fun set(value: CRoomInfoModel?): CRoomInfoModel? {
        AppMethodBeat.i(11216)
        val result=applySeatFrame(value)
        AppMethodBeat.o(11216)
        return result
    }

    fun applySeatFrame(input:CRoomInfoModel?):CRoomInfoModel?{
        AppMethodBeat.i(11217)
        val model=input
        // A null model or a uid that matches no seat is skipped. The frame URL is read only after
        // a seat is found.
        model?.getSeatByUid((attachment as RoomSeatFrameAttachment).uid)?.seatFrame=(attachment as RoomSeatFrameAttachment).chatroomSeatFrameUrl
        AppMethodBeat.o(11217)
        return model
    }
}

/*
 * Clears the mute flag on the seat at the command's seat index, and returns the room info model it
 * was given.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.im.CMDModel
import com.velvatra.pattern.Setter

internal class UnmuteSeatSetter(private val cmd:CMDModel):Setter<CRoomInfoModel>{

    override fun set(value: CRoomInfoModel?): CRoomInfoModel? {
        AppMethodBeat.i(11202)
        val result=unmuteSeat(value)
        AppMethodBeat.o(11202)
        return result
    }

    fun unmuteSeat(input:CRoomInfoModel?):CRoomInfoModel?{
        AppMethodBeat.i(11203)
        val model=input
        // A null model or an index with no seat changes nothing. Only false is written, so this
        // never mutes a seat.
        model?.getSeatByIndex(cmd.seatIndex)?.setIsMute(false)
        AppMethodBeat.o(11203)
        return model
    }
}

/*
 * Sets the room model's password from a RoomPasswordAttachment and returns the same model, or null
 * when given null.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.im.attachment.RoomPasswordAttachment
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.pattern.Setter

internal class PasswordSetter(private val attachment:MsgAttachment):Setter<CRoomCreateModel>{

    override fun set(value: CRoomCreateModel?): CRoomCreateModel? {
        AppMethodBeat.i(11210)
        val result=applyPassword(value)
        AppMethodBeat.o(11210)
        return result
    }

    fun applyPassword(input:CRoomCreateModel?):CRoomCreateModel?{
        AppMethodBeat.i(11211)
        var model=input
        // This cast runs before the null check, so a wrong attachment type throws even when the
        // model is null.
        val passwordAttachment=attachment as RoomPasswordAttachment
        model?.password=passwordAttachment.password
        AppMethodBeat.o(11211)
        return model
    }
}

/*
 * Copies the background URL from a BackgroundUpdateAttachment onto the room model passed to set,
 * and returns that same instance.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.im.attachment.BackgroundUpdateAttachment
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.pattern.Setter

internal class BackgroundSetter(private val attachment: MsgAttachment):Setter<CRoomCreateModel>{

    override fun set(value: CRoomCreateModel?): CRoomCreateModel? {
        AppMethodBeat.i(11208)
        val result=applyBackground(value)
        AppMethodBeat.o(11208)
        return result
    }

    /**
     * Null input returns null. The right side of the safe-call assignment runs only when a model
     * is present, so a mismatched attachment throws only then.
     */
    fun applyBackground(input:CRoomCreateModel?):CRoomCreateModel?{
        AppMethodBeat.i(11209)
        var model=input
        model?.backgroundUrl=(attachment as BackgroundUpdateAttachment).backgroundUrl
        AppMethodBeat.o(11209)
        return model
    }
}

/*
 * Copies the speak type from a SpeakTypeChangeAttachment onto the room info model and returns that
 * same instance.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.im.attachment.SpeakTypeChangeAttachment
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.pattern.Setter

internal class SpeakTypeSetter(private val attachment: MsgAttachment) : Setter<CRoomInfoModel> {
    override fun set(value: CRoomInfoModel?): CRoomInfoModel? {
        AppMethodBeat.i(11220)
        val result = applySpeakType(value)
        AppMethodBeat.o(11220)
        return result
    }

    fun applySpeakType(input: CRoomInfoModel?): CRoomInfoModel? {
        AppMethodBeat.i(11221)
        var model = input
        // With a null model the right side is not evaluated, so the cast is skipped and null is
        // returned.
        model?.speakType = (attachment as SpeakTypeChangeAttachment).speakType
        AppMethodBeat.o(11221)
        return model
    }
}

/*
 * Finds the seat held by the attachment's uid and sets that seat's effect URL from the same
 * PrankEffectUpdateAttachment. It returns the model passed in.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.im.attachment.PrankEffectUpdateAttachment
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.pattern.Setter

internal class PrankEffectSetter(private val attachment: MsgAttachment):Setter<CRoomInfoModel>{
    override fun set(value: CRoomInfoModel?): CRoomInfoModel? {
        AppMethodBeat.i(11218)
        val result=applyPrankEffect(value)
        AppMethodBeat.o(11218)
        return result
    }

    fun applyPrankEffect(input:CRoomInfoModel?):CRoomInfoModel?{
        AppMethodBeat.i(11219)
        val model=input
        // Nothing changes when the model is null or no seat holds that uid. The URL on the right
        // is read only once a seat is found.
        model?.getSeatByUid((attachment as PrankEffectUpdateAttachment).uid)?.effectSeatUrl=(attachment as PrankEffectUpdateAttachment).effectSeatUrl
        AppMethodBeat.o(11219)
        return model
    }
}

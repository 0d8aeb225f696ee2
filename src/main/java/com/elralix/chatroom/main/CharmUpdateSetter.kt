/*
 * Writes each charm entry's charm value and top flag from a CharmUpdateAttachment onto the seat at
 * that entry's index, and returns the same model.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.im.attachment.CharmUpdateAttachment
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.pattern.Setter

internal class CharmUpdateSetter(private val attachment: MsgAttachment):Setter<CRoomInfoModel>{

    override fun set(value: CRoomInfoModel?): CRoomInfoModel? {
        AppMethodBeat.i(11204)
        val result=applyCharmUpdates(value)
        AppMethodBeat.o(11204)
        return result
    }

    /**
     * The cast and the list read happen even for a null model. Seats are looked up by index once
     * per field, and indexes with no seat are skipped. When entries repeat an index the later one
     * wins: charm 10 then 20 on seat 3 leaves 20.
     */
    fun applyCharmUpdates(input:CRoomInfoModel?):CRoomInfoModel?{
        AppMethodBeat.i(11205)
        var model=input
        val updateAttachment=attachment as CharmUpdateAttachment
        val charmSeatModelList=updateAttachment.getCharmList()
        charmSeatModelList.forEach {
            model?.getSeatByIndex(it.seatIndex)?.charm=it.charm
            model?.getSeatByIndex(it.seatIndex)?.isTop=it.top
        }
        AppMethodBeat.o(11205)
        return model
    }
}

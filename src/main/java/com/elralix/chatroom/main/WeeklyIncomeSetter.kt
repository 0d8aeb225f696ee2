/*
 * Passes the room total income from a RewardAttachment into the room model through
 * setWeeklyTotalIncome, and returns that same model.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.im.attachment.RewardAttachment
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.pattern.Setter

internal class WeeklyIncomeSetter(private val attachment: MsgAttachment):Setter<CRoomCreateModel>{

    override fun set(value: CRoomCreateModel?): CRoomCreateModel? {
        AppMethodBeat.i(11206)
        val result=applyWeeklyIncome(value)
        AppMethodBeat.o(11206)
        return result
    }

    fun applyWeeklyIncome(input:CRoomCreateModel?):CRoomCreateModel?{
        AppMethodBeat.i(11207)
        var model=input
        // The safe call skips the whole invocation for a null model, so the argument and its cast
        // are evaluated only when a model exists.
        model?.setWeeklyTotalIncome((attachment as RewardAttachment).roomTotalIncome)
        AppMethodBeat.o(11207)
        return model
    }
}

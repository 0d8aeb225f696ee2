/*
 * Appends an admin built from the held attachment to the list passed to set, and returns that same
 * list; set only wraps addAdmin.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomAdminModel
import com.elralix.chatroom.im.attachment.SetAdminAttachment
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.pattern.Setter

internal class AddAdminSetter(private val attachment:MsgAttachment):Setter<CRoomAdminModelList>{

    override fun set(value: CRoomAdminModelList?): CRoomAdminModelList? {
        AppMethodBeat.i(11240)
        val result=addAdmin(value)
        AppMethodBeat.o(11240)
        return result
    }

    /**
     * Null input returns null. Otherwise the attachment must be a SetAdminAttachment and
     * adminModels a mutable list, or the cast throws. An admin already in the list is appended
     * again as a second entry.
     */
    fun addAdmin(input:CRoomAdminModelList?):CRoomAdminModelList?{
        AppMethodBeat.i(11241)
        var adminList=input
        if (adminList != null) {
            (adminList.adminModels as MutableList<CRoomAdminModel>).add(CRoomAdminModel(attachment as SetAdminAttachment))
        }
        AppMethodBeat.o(11241)
        return adminList
    }
}

/*
 * Removes the admin whose uid matches a RemoveAdminAttachment from the admin list passed to set,
 * edits that list in place and returns it.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomAdminModel
import com.elralix.chatroom.im.attachment.RemoveAdminAttachment
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.pattern.Setter

internal class RemoveAdminSetter(private val attachment:MsgAttachment):Setter<CRoomAdminModelList>{

    override fun set(value: CRoomAdminModelList?): CRoomAdminModelList? {
        AppMethodBeat.i(11244)
        val result=removeAdmin(value)
        AppMethodBeat.o(11244)
        return result
    }

    fun removeAdmin(input:CRoomAdminModelList?):CRoomAdminModelList?{
        AppMethodBeat.i(11245)
        val adminList=input
        if (adminList != null) {
            val list=adminList.adminModels as MutableList<CRoomAdminModel>
            // An explicit iterator lets remove() run mid-loop. Removing through the list inside a
            // for-each can throw ConcurrentModificationException.
            val it=list.iterator()
            while (it.hasNext()){
                val admin=it.next()
                if(admin.adminUid == (attachment as RemoveAdminAttachment).adminUid){
                    it.remove()
                    // Only the first match is removed: uids [5, 7, 5] with 5 become [7, 5]. With
                    // no match the list is left unchanged.
                    break
                }
            }
        }
        AppMethodBeat.o(11245)
        return adminList
    }
}

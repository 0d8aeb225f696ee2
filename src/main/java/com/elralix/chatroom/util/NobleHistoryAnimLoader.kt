/*
 * Handles the noble message replay response. Each raw string is parsed into a chat room attachment
 * and sorted by kind, then dispatched again to the room's message container flagged as history.
 * Room tickets go out first, then noble animations, then at most one enter message. For example,
 * two tickets, one animation and two enter strings dispatch four messages, and the enter message
 * sent is the later one.
 */
package com.elralix.chatroom.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.im.attachment.ChatRoomCustomAttachParser
import com.elralix.chatroom.im.attachment.EnterAttachment
import com.elralix.chatroom.im.attachment.NobleAnimationAttachment
import com.elralix.chatroom.im.attachment.RoomTicketAttachment
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.net.ApiSubscriber

class NobleHistoryAnimLoader : ApiSubscriber<List<String>>() {

    override fun handleData(data: List<String>?) {
        AppMethodBeat.i(14907)
        super.handleData(data)
        // Overwritten on each match, so only the last EnterAttachment in the list survives.
        var enterAttachment: EnterAttachment? = null
        val ticketAttachments = ArrayList<RoomTicketAttachment>()
        val animAttachments = ArrayList<NobleAnimationAttachment>()
        data?.let {
            for (raw in data) {
                // Strings that parse to any other kind are dropped; null data dispatches nothing.
                val attachment = ChatRoomCustomAttachParser.newInstance().parse(raw)
                if (attachment is NobleAnimationAttachment) {
                    animAttachments.add(attachment)
                } else if (attachment is RoomTicketAttachment) {
                    ticketAttachments.add(attachment)
                } else if (attachment is EnterAttachment) {
                    enterAttachment = attachment
                }
            }
        }
        for (attachment in ticketAttachments) {
            attachment.isNobleHistoryTicket = true
            ChatRoomDriver.getInstance()?.container?.dispatchMessage(BoardMessage.MSG_ROOM_TICKET, attachment)
        }
        for (attachment in animAttachments) {
            attachment.isNobleHistoryAnim = true
            ChatRoomDriver.getInstance()?.container?.dispatchMessage(BoardMessage.MSG_NOBLE_ANIMATION, attachment)
        }
        enterAttachment?.let {
            ChatRoomDriver.getInstance()?.container?.dispatchMessage(BoardMessage.MSG_ENTER, it)
        }
        AppMethodBeat.o(14907)
    }

}

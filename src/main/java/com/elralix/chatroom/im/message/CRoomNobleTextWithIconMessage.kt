/*
 * Same noble text and readiness as CRoomNobleTextMessage, but listed as item type 11 instead of
 * 10.
 */
package com.elralix.chatroom.im.message

import com.elralix.chatroom.im.attachment.RoomNobleTextAttachment

class CRoomNobleTextWithIconMessage(roomNobleTextAttachment: RoomNobleTextAttachment) :
    CRoomNobleTextMessage(roomNobleTextAttachment) {

    override fun getItemType(): Int {
        return 11
    }
}

/*
 * Builds the text of a noble purchase broadcast as item type 10: the nickname in white, a 4dp gap,
 * then a sentence in light blue. Super nobles get a ranked wording with superNobleNo. Others get
 * the location, the action and the noble name. Subclasses reuse this text and change only the item
 * type.
 */
package com.elralix.chatroom.im.message

import android.graphics.Color

import com.elralix.chatroom.im.attachment.RoomNobleTextAttachment
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId2
import com.mivomex.common.util.SpanUtils
import com.velvatra.lux.utils.LuxScreenUtil

open class CRoomNobleTextMessage(roomNobleTextAttachment: RoomNobleTextAttachment) :
    CRoomMessage() {

    override fun isReady(): Boolean {
        return true
    }

    init {
        attachment = roomNobleTextAttachment
        // Null roomId gives no location, and the current room's id gives "in this room". Any other
        // room gives a space plus its title when the title is non-empty, else nothing. If there is
        // no driver instance, a non-null roomId never matches and falls through to the title
        // check.
        val room = if (roomNobleTextAttachment.roomId == null)
            ""
        else
            if (roomNobleTextAttachment.roomId == ChatRoomDriver.getInstance()?.getRoomId2())
                "在本房间"
            else if (roomNobleTextAttachment.roomTitle != null && roomNobleTextAttachment.roomTitle!!.isNotEmpty())
                (" 在" + roomNobleTextAttachment.roomTitle)
            else ""

        // isSuperNoble 1 selects the ranked wording, which leaves out the room part. actionType 2
        // switches both wordings to their keep or renew verbs.
        val msg = chooseValue(
            roomNobleTextAttachment.isSuperNoble == 1,
            "成功" + chooseValue(roomNobleTextAttachment.actionType == 2, "保级", "夺得") + " No.${roomNobleTextAttachment.superNobleNo}${roomNobleTextAttachment.nobleName}贵族，恭喜ta",
            "${room}${chooseValue(roomNobleTextAttachment.actionType == 2, "续费", "开通")}了${roomNobleTextAttachment.nobleName}贵族"
        )
        val builder = SpanUtils()
        builder.append(roomNobleTextAttachment.nickname ?: "")
            .setForegroundColor(Color.WHITE)
            .appendSpace(LuxScreenUtil.dp2px(4f))
            .append(msg)
            .setForegroundColor(Color.parseColor("#FF3EC4FF"))
        this.content = builder.create()
    }

    override fun getItemType(): Int {
        return 10
    }
}

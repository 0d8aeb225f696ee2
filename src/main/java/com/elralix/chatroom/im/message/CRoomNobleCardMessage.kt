/*
 * Builds chat item type 12, announcing that a noble experience card was used in this room. The
 * user's name is shown in white, followed by a sentence in the chat blue colour that gives the
 * card's days (num) and type. Content is built once in init, and the message is always ready.
 */
package com.elralix.chatroom.im.message

import android.graphics.Color

import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.NobleExperienceCardAttachment
import com.mivomex.common.util.SpanUtils
import com.velvatra.util.base.ResourceUtils

class CRoomNobleCardMessage(attachment: NobleExperienceCardAttachment) :
    CRoomMessage() {
        init {
            // The constructor parameter shares the property's name, so the qualified this is
            // needed to reach the property.
            this@CRoomNobleCardMessage.attachment = attachment
            val builder = SpanUtils()
            // A null name becomes empty, so the sentence still renders alone.
            builder.append(attachment.name ?: "")
                .setForegroundColor(Color.WHITE)
                .append("在本房间使用了贵族体验卡，获得${attachment.num}天${attachment.type}贵族")
                .setForegroundColor(
                    ResourceUtils.getColor(
                        R.color.color_chatroom_msg_blue
                    )
                )
            this@CRoomNobleCardMessage.content = builder.create()
        }

    override fun isReady(): Boolean {
        return true
    }

    override fun getItemType(): Int {
        return 12
    }
}

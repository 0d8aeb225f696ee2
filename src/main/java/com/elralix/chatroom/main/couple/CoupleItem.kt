/*
 * Wraps a couple-invite attachment as a list item whose view type is the attachment's msgType.
 */
package com.elralix.chatroom.main.couple

import com.elralix.chatroom.im.attachment.CoupleInviteAttachment
import com.velvatra.adapter.entity.MultiItemEntity

class CoupleItem(val attachment: CoupleInviteAttachment) : MultiItemEntity {
    override fun getItemType(): Int = attachment.msgType
}

/*
 * Chat item type 2 that shows an avatar. It carries any custom attachment and an optional drawable
 * as payload, and it is always ready.
 */
package com.elralix.chatroom.im.message

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder

import com.velvatra.imservice.attchment.CustomAttachment

class CRoomTextJoinWithIconMessage(
    customAttachment: CustomAttachment,
    drawable: Drawable?
) : CRoomMessage() {

    override fun isReady(): Boolean {
        return true
    }

    override fun getItemType(): Int {
        return 2
    }

    override fun isShowAvatar(): Boolean {
        return true
    }

    init {
        attachment = customAttachment
        payload = drawable
        // The content is a fixed literal that is not derived from the attachment. The cast targets
        // the type already constructed.
        content = SpannableStringBuilder("文本+图片") as SpannableStringBuilder
    }
}

/*
 * Wraps an activity attachment as chat list item type 9 and shows its content text. The attachment
 * and content are assigned only when that text is non-empty, yet isReady still reports true.
 */
package com.elralix.chatroom.im.message

import android.text.SpannableStringBuilder
import android.text.TextUtils

import com.elralix.chatroom.im.attachment.ActivityAttachment

class CRoomActivityMessage(activityAttachment: ActivityAttachment) : CRoomMessage() {

    override fun isReady(): Boolean {
        return true
    }

    init {
        if (!TextUtils.isEmpty(activityAttachment.content)) {
            attachment = activityAttachment
            content = SpannableStringBuilder(activityAttachment.content)
        }
    }

    override fun getItemType(): Int {
        return 9
    }
}

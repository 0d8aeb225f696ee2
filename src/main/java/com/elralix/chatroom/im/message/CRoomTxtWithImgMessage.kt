/*
 * Chat item type 5 that pairs caller-built styled text with an optional drawable, copying them
 * into content and payload.
 */
package com.elralix.chatroom.im.message

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder

class CRoomTxtWithImgMessage(var content2: SpannableStringBuilder?, var drawable: Drawable?) : CRoomMessage() {

    /**
     * Copied once, so reassigning content2 or drawable later leaves content and payload unchanged.
     */
    init {
        content = content2
        payload = drawable
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun getItemType(): Int {
        return 5
    }
}

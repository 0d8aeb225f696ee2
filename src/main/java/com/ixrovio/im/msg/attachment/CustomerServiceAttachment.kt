/*
 * Attachment that stores a single text string and returns it unchanged from toJson.
 */
package com.ixrovio.im.msg.attachment

import com.velvatra.imservice.attchment.MsgAttachment

class CustomerServiceAttachment(val content: String?) : MsgAttachment {

    override fun toJson(send: Boolean): String? {
        return content
    }
}

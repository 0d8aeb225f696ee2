/*
 * Parses message text into a key-value map through MessageHelper.parse, then casts the result to
 * Map<String, Any>.
 */
package com.elralix.chatroom.im

import com.velvatra.sona.plugin.internal.MessageHelper

object CmdMessageParser {

    /**
     * 解析json得到Map
     */

    fun parseMessage(content: String?): Map<String, Any>? {
        return MessageHelper.parse(content) as Map<String, Any>?
    }
}

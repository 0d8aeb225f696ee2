/*
 * Sticker or emoji message content with id, url, summary, type, and zero-default width and height.
 */
package com.ixrovio.im.msg.msg.content

class EmoticonContent : MessageContent() {
    var emojiId: String? = null

    var stickerUrl:kotlin.String? = null

    var stickerSummary: String? = null

    var emojiType: String? = null

    var width: Int = 0

    var height: Int = 0
}

/*
 * Voice message content with a url and a nullable duration.
 */
package com.ixrovio.im.msg.msg.content

class VoiceContent:MessageContent() {

    var url: String? = null

    var duration: Long? = null
}

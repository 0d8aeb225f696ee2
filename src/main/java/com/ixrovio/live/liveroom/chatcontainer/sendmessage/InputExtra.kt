/*
 * Carries a nullable hint, replied text, mention name and content, plus an emoticon flag.
 */
package com.ixrovio.live.liveroom.chatcontainer.sendmessage

data class InputExtra(
        var hint: String? = null,
        val replied: String? = null,
        val atName: String? = null,
        val content: String? = null,
        val showEmoticon: Boolean = false
)

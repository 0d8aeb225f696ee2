/*
 * Matches interaction messages, meaning likes and follows: isInteractMessage passes a message that
 * is a CRoomLikeMessage or a CRoomFollowMessage, and matches only delegates to it.
 */
package com.ixrovio.streaming.screen.room.container.bottomcontainer.push.filter

import com.ixrovio.baselive.im.msg.CRoomFollowMessage
import com.ixrovio.baselive.im.msg.CRoomLikeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.streaming.screen.common.filter.Filter

class InteractFilter(enable: Boolean) : Filter<CRoomMessage>(enable) {
    override val name: String get() {
        return "interact"
    }

    fun isInteractMessage(request: CRoomMessage): Boolean {
        // Either type alone is enough; any other message, including text, enter and gift messages,
        // fails.
        return request is CRoomLikeMessage || request is CRoomFollowMessage
    }

    override fun matches(obj: CRoomMessage): Boolean {
        return isInteractMessage((obj as CRoomMessage))
    }
}

/*
 * Matches every room message not claimed by the chat, enter, interact or gift filters in this
 * package, by excluding those five message types outright.
 */
package com.ixrovio.streaming.screen.room.container.bottomcontainer.push.filter

import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomFollowMessage
import com.ixrovio.baselive.im.msg.CRoomLikeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.streaming.screen.common.filter.Filter

/**
 * 没有单独处理的消息
 */
class NoHandleFilter(enable: Boolean) : Filter<CRoomMessage>(enable) {
    override val name: String get() {
        return ""
    }

    fun isUnhandledMessage(request: CRoomMessage): Boolean {
        // Every gift message is excluded whatever its diamond value, so a GiftCollectMessage with
        // a negative diamond matches neither this filter nor either gift filter; a new message
        // type passes here until it is added to this list.
        return request !is CRoomTextMessage && request !is CRoomEnterMessage && request !is CRoomFollowMessage && request !is CRoomLikeMessage && request !is GiftCollectMessage
    }

    override fun matches(obj: CRoomMessage): Boolean {
        return isUnhandledMessage(obj as CRoomMessage)
    }
}

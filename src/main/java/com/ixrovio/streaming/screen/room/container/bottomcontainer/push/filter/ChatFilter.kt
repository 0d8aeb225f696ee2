/*
 * Matches room text messages: matches hands each message to isChatMessage, a plain type check, so
 * only CRoomTextMessage instances and their subclasses pass.
 */
package com.ixrovio.streaming.screen.room.container.bottomcontainer.push.filter

import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.streaming.screen.common.filter.Filter

class ChatFilter(enable: Boolean) : Filter<CRoomMessage>(enable) {
    override val name: String get() {
        return "chat"
    }

    fun isChatMessage(request: CRoomMessage): Boolean {
        return request is CRoomTextMessage
    }

    override fun matches(obj: CRoomMessage): Boolean {
        return isChatMessage((obj as CRoomMessage))
    }
}

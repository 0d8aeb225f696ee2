/*
 * Matches room enter messages: matches defers to isEnterMessage, a type check that passes only
 * CRoomEnterMessage and its subclasses, and the enable flag is forwarded to Filter unchanged.
 */
package com.ixrovio.streaming.screen.room.container.bottomcontainer.push.filter

import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.streaming.screen.common.filter.Filter

class EnterFilter(enable: Boolean) : Filter<CRoomMessage>(enable) {
    override val name: String get() {
        return "enter"
    }

    fun isEnterMessage(request: CRoomMessage): Boolean {
        return request is CRoomEnterMessage
    }

    override fun matches(obj: CRoomMessage): Boolean {
        return isEnterMessage(obj as CRoomMessage)
    }
}

/*
 * Matches every room message: isPushMessage ignores its argument and returns true, so matches is
 * true for any input, including each type the other filters here test for.
 */
package com.ixrovio.streaming.screen.room.container.bottomcontainer.push.filter

import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.streaming.screen.common.filter.Filter

/**
 * 推送消息
 */
class PushFilter(enable: Boolean) : Filter<CRoomMessage>(enable) {
    override val name: String get() {
        return "push"
    }

    fun isPushMessage(request: CRoomMessage): Boolean {
        return true
    }

    override fun matches(obj: CRoomMessage): Boolean {
        return isPushMessage((obj as CRoomMessage))
    }
}

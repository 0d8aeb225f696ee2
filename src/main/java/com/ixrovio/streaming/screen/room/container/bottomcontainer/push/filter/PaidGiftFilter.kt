/*
 * Matches paid gift messages: isPaidGiftMessage passes a GiftCollectMessage only when its diamond
 * value is above zero, so zero-diamond gifts fall to FreeGiftFilter instead.
 */
package com.ixrovio.streaming.screen.room.container.bottomcontainer.push.filter

import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.streaming.screen.common.filter.Filter

class PaidGiftFilter(enable: Boolean) : Filter<CRoomMessage>(enable) {
    override val name: String get() {
        return "paidGift"
    }

    fun isPaidGiftMessage(request: CRoomMessage): Boolean {
        // Example: a diamond value of 1 passes, while 0 fails here.
        return request is GiftCollectMessage && request.diamond > 0
    }

    override fun matches(obj: CRoomMessage): Boolean {
        return isPaidGiftMessage(obj as CRoomMessage)
    }
}

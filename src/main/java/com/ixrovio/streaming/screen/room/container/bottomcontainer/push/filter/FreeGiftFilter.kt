/*
 * Matches free gift messages: a message passes only if it is a GiftCollectMessage whose diamond
 * value is exactly zero, which makes it the counterpart of PaidGiftFilter.
 */
package com.ixrovio.streaming.screen.room.container.bottomcontainer.push.filter

import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.streaming.screen.common.filter.Filter

class FreeGiftFilter(enable: Boolean) : Filter<CRoomMessage>(enable) {
    override val name: String get() {
        return "freeGift"
    }

    fun isFreeGiftMessage(request: CRoomMessage): Boolean {
        // A negative diamond value passes neither this filter nor PaidGiftFilter, so only zero
        // counts as free.
        return request is GiftCollectMessage && request.diamond == 0
    }

    override fun matches(obj: CRoomMessage): Boolean {
        return isFreeGiftMessage(obj as CRoomMessage)
    }
}

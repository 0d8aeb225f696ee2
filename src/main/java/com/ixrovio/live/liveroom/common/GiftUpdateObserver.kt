/*
 * Single callback receiving a non-null room gift update message.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.CRoomGiftUpdateMessage

interface GiftUpdateObserver {
    fun onGiftUpdate(giftUpdateMsg: CRoomGiftUpdateMessage)
}

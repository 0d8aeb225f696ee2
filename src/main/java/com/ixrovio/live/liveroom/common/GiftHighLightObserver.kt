/*
 * Single callback whose message parameter is nullable, so implementers must handle null.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.GiftHighLightMessage

interface GiftHighLightObserver {
    fun onHighLight(giftHighLightMessage: GiftHighLightMessage?)
}

/*
 * Callback for each free gift's remaining time on every timer tick.
 */
package com.ixrovio.live.liveroom

interface FreeGiftTimerListener {
    fun onFreeGiftTick(tabId: Int, giftId: Int, expireTime: Long)
}

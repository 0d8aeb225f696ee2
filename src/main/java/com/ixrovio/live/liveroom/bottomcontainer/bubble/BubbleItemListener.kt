/*
 * Callback a bubble uses to ask its host to close it by type.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bubble

interface BubbleItemListener {
    fun onBubbleClose(itemType: Int)
}

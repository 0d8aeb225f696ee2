/*
 * Three callbacks for red packet messages: receive, dismiss from an over message, and update. Each
 * gets its matching non-null message.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.CRoomRedPacketMessage
import com.ixrovio.baselive.im.msg.CRoomRedPacketOverMessage
import com.ixrovio.baselive.im.msg.CRoomRedPacketUpdateMessage

interface RedPacketObserver {
    fun onRedPackedReceive(redPacketMessage: CRoomRedPacketMessage)
    /**
     * Dismiss is driven by a separate over-message type, not by the update message.
     */
    fun onRedPackedDismiss(redPacketOverMessage: CRoomRedPacketOverMessage)
    fun onRedPackedUpdate(
        redPacketUpdateMessage: CRoomRedPacketUpdateMessage
    )
}

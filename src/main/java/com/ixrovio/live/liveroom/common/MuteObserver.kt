/*
 * Single callback receiving a non-null room mute message.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.CRoomMuteMessage

interface MuteObserver {
    fun onMute(msg: CRoomMuteMessage)
}

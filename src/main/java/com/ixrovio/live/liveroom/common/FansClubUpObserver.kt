/*
 * Single callback receiving a non-null fans club up message.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.CRoomFansClubUpMessage

interface FansClubUpObserver {
    fun onFansClubUp(msg: CRoomFansClubUpMessage)
}

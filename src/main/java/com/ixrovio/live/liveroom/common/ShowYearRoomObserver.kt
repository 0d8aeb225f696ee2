/*
 * Single callback receiving a non-null room year message to show.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.CRoomYearMessage

interface ShowYearRoomObserver {
    fun onShow(yearMessage: CRoomYearMessage)
}

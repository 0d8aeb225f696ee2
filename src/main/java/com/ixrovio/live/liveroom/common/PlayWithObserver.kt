/*
 * Has two callbacks: queue count from a play-with message, and doing-game data that may be null.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.CRoomPlayWithMessage
import com.ixrovio.baselive.im.msg.DoingGameData

interface PlayWithObserver {
    fun updateQueueCount(cRoomPlayWithMessage: CRoomPlayWithMessage)
    fun updateDoingGame(msg: DoingGameData?)
}

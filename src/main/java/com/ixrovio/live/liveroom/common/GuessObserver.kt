/*
 * Declares three callbacks for guess messages: begin, result and end. Each takes a distinct
 * non-null message type.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.CRoomGuessBeginMessage
import com.ixrovio.baselive.im.msg.CRoomGuessEndMessage
import com.ixrovio.baselive.im.msg.CRoomGuessResultMessage

interface GuessObserver {
    fun onGuessBegin(msg: CRoomGuessBeginMessage)

    fun onGuessResult(msg: CRoomGuessResultMessage)

    fun onGuessEnd(msg: CRoomGuessEndMessage)
}

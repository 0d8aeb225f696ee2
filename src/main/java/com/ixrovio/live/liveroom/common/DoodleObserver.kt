/*
 * Declares one callback for each of five Doodle message types: sponsor, join, prepare, update and
 * settle. Every parameter is non-null.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.DoodleGameMessage
import com.ixrovio.baselive.im.msg.DoodleJoinMessage
import com.ixrovio.baselive.im.msg.DoodleSettleMessage
import com.ixrovio.baselive.im.msg.DoodleSponsorMessage
import com.ixrovio.baselive.im.msg.DoodleUpdateMessage

interface DoodleObserver {

    fun onDoodleSponsor(doodleSponsorMessage : DoodleSponsorMessage)

    fun onDoodleGameJoin(doodleJoinMessage : DoodleJoinMessage)

    /**
     * The prepare callback takes a DoodleGameMessage, not a type named for preparing.
     */
    fun onDoodleGamePrepare(doodleGameMessage : DoodleGameMessage)

    fun onDoodleGameUpdate(doodleUpdateMessage : DoodleUpdateMessage)

    fun onDoodleGameSettle(doodleSettleMessage : DoodleSettleMessage)

}

/*
 * Declares callbacks for the apply, apply-cancel, start and end messages of a game. Each receives
 * its own non-null message type.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.GameApplyCancelMessage
import com.ixrovio.baselive.im.msg.GameApplyMessage
import com.ixrovio.baselive.im.msg.GameEndMessage
import com.ixrovio.baselive.im.msg.GameStartMessage

interface GameObserver {

    fun onGameApply(applyMessage: GameApplyMessage)

    fun onGameApplyCancel(applyCancelMessage: GameApplyCancelMessage)

    /**
     * Shares its name with the start callbacks of RiskGameObserver and StrawberryObserver, but the
     * parameter types differ.
     */
    fun onGameStart(startMessage: GameStartMessage)

    fun onGameEnd(endMessage: GameEndMessage)
}

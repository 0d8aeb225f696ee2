/*
 * Five callbacks cover Strawberry apply, apply-cancel, prepare, start and end messages. Each takes
 * a distinct non-null message type.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.StrawberryApplyCancelMessage
import com.ixrovio.baselive.im.msg.StrawberryApplyMessage
import com.ixrovio.baselive.im.msg.StrawberryEndMessage
import com.ixrovio.baselive.im.msg.StrawberryPrepareMessage
import com.ixrovio.baselive.im.msg.StrawberryStartMessage

interface StrawberryObserver {

    /**
     * These names match RiskGameObserver's methods, but the parameter types differ, so a class
     * implementing both gets overloads, not conflicts.
     */
    fun onApply(applyMessage: StrawberryApplyMessage)

    fun onApplyCancel(applyCancelMessage: StrawberryApplyCancelMessage)

    fun onGamePrepare(prepareMessage: StrawberryPrepareMessage)

    fun onGameStart(startMessage: StrawberryStartMessage)

    fun onGameEnd(endMessage: StrawberryEndMessage)
}

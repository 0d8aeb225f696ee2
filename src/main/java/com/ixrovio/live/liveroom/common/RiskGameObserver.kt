/*
 * Five callbacks follow a risk game's apply, apply-cancel, start, dice and end messages. Each
 * takes its own non-null message type.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.RiskGameApplyCancelMessage
import com.ixrovio.baselive.im.msg.RiskGameApplyMessage
import com.ixrovio.baselive.im.msg.RiskGameDiceMessage
import com.ixrovio.baselive.im.msg.RiskGameEndMessage
import com.ixrovio.baselive.im.msg.RiskGameStartMessage
import org.json.JSONException
import kotlin.jvm.Throws

interface RiskGameObserver {

    fun onApply(applyMessage: RiskGameApplyMessage)

    fun onApplyCancel(applyCancelMessage: RiskGameApplyCancelMessage)

    fun onGameStart(startMessage: RiskGameStartMessage)

    @Throws(JSONException::class)
    fun onGameDice(diceMessage: RiskGameDiceMessage)

    fun onGameEnd(endMessage: RiskGameEndMessage)
}

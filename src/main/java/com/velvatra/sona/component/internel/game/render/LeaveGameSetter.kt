/*
 * Setter handed to the running-game observer that marks the game as LEAVE in place and returns the
 * same object; null stays null.
 */
package com.velvatra.sona.component.internel.game.render

import com.velvatra.pattern.Setter
import com.velvatra.sona.component.internel.game.data.GameStage
import com.velvatra.sona.component.internel.game.data.RunningGameData

internal object LeaveGameSetter : Setter<RunningGameData> {
    override fun set(origin: RunningGameData?): RunningGameData? {
        origin?.let {
            (it as RunningGameData).apply {
                gameStage = GameStage.LEAVE
            }
        }

        return origin
    }

}

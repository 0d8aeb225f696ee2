/*
 * Setter that clears the gameIng, meIsGamePlayer and teamIng flags on a PlayGameModel in place,
 * passing null through unchanged.
 */
package com.elralix.chatroom.main.game

import com.elralix.chatroom.main.PlayGameModel
import com.velvatra.pattern.Setter

internal object ClearGameFlagsSetter : Setter<PlayGameModel?> {
    override fun set(m: PlayGameModel?): PlayGameModel? {
        return if (m != null) {
            m.gameIng = false
            m.meIsGamePlayer = false
            m.teamIng = false
            m
        } else m
    }
}

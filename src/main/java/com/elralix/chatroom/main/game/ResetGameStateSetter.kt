/*
 * Setter that clears gameIng and meIsGamePlayer and sets mode to 0 on a PlayGameModel in place;
 * null passes through.
 */
package com.elralix.chatroom.main.game

import com.elralix.chatroom.main.PlayGameModel
import com.velvatra.pattern.Setter

internal object ResetGameStateSetter : Setter<PlayGameModel?> {
    override fun set(m: PlayGameModel?): PlayGameModel? {
        return if (m != null) {
            m.gameIng = false
            m.meIsGamePlayer = false
            m.mode = 0
            m
        } else m
    }

}

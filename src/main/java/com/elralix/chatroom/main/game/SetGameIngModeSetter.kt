/*
 * Setter that sets mode to 1 on an existing PlayGameModel in place and returns null unchanged.
 */
package com.elralix.chatroom.main.game

import com.elralix.chatroom.main.PlayGameModel
import com.velvatra.pattern.Setter

internal object SetGameIngModeSetter : Setter<PlayGameModel?> {
    override fun set(m: PlayGameModel?): PlayGameModel? {
        return if (m != null) {
            m.mode = 1
            m
        } else m
    }


}

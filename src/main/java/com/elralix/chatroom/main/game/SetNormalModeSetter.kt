/*
 * Setter that sets mode to 0 on an existing PlayGameModel in place and returns a null model
 * unchanged.
 */
package com.elralix.chatroom.main.game

import com.elralix.chatroom.main.PlayGameModel
import com.velvatra.pattern.Setter

/**
 * 游戏中切换为普通模式，状态为0进入，
 */
internal object SetNormalModeSetter : Setter<PlayGameModel?> {
    override fun set(m: PlayGameModel?): PlayGameModel? {
        return if (m != null) {
            m.mode = 0
            m
        } else m
    }
}

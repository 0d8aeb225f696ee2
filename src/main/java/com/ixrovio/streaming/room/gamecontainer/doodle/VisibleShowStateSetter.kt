/*
 * Setter that ignores its input, even null, and always returns a shown DoodleShowState, for use
 * when a game starts.
 */
package com.ixrovio.streaming.room.gamecontainer.doodle

import com.velvatra.pattern.Setter

/**
 * Description:
 * 开始游戏时展示游戏面板
 */
object VisibleShowStateSetter : Setter<DoodleShowState> {
    override fun set(state: DoodleShowState?): DoodleShowState {
        return DoodleShowState(true)
    }

}

/*
 * Setter that ignores the state it is given, null included, and always returns a shown
 * DoodleShowState.
 */
package com.ixrovio.streaming.room.gamecontainer.doodle

import com.velvatra.pattern.Setter

/**
 * Description:
 *  主要用于游戏结算的时候，当界面有缩小的时候，重新展示缩小界面
 */
 object ShownShowStateSetter : Setter<DoodleShowState> {
    override fun set(state: DoodleShowState?): DoodleShowState {
        return DoodleShowState(true)
    }


}

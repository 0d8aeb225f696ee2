/*
 * Setter that ignores the given state, even null, and always returns a hidden DoodleShowState.
 */
package com.ixrovio.streaming.room.gamecontainer.doodle

import com.velvatra.pattern.Setter

 object HiddenShowStateSetter : Setter<DoodleShowState> {
    override fun set(state: DoodleShowState?): DoodleShowState {
        return DoodleShowState(false)
    }

}

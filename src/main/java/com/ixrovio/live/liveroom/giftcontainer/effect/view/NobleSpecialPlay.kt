/*
 * Holds a noble level for a special effect entry. equals and hashCode use only nobleLevel, so
 * entries with the same level are equal whatever their inherited state.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.bx.soraka.trace.core.AppMethodBeat

data class NobleSpecialPlay(var nobleLevel: Int = 0) : EffectSpecialInfo() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is NobleSpecialPlay) {
            return nobleLevel == other.nobleLevel
        }
        return false
    }

    override fun hashCode(): Int {
        // The hash is the level itself, which matches equals.
        var result = nobleLevel
        return result
    }

    /**
     * Only the level is shown.
     */
    override fun toString(): String {
        AppMethodBeat.i(96203)
        var string = "NobleSpecialPlay(nobleLevel=$nobleLevel)"
        AppMethodBeat.o(96203)
        return string
    }

}

/*
 * Game-room match state per seat. Its equals, hashCode and toString are written out so that
 * PatchDispatcher can answer each one first, before the usual field-by-field logic runs. Equality
 * and hashing cover the same three fields, so equal objects keep equal hashes.
 */
package com.ixrovio.live.liveroom.common.entity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @param gameDesc 对局描述
 * @param isPlaying 是否对局中
 * @param seatId 游戏房对局房间-麦位id
 */
data class NoContractGameState(
    var gameDesc: CharSequence = "",
    var isPlaying: Boolean = false,
    var seatId: String = "",
) {
    init {
        AppMethodBeat.i(57751)
        AppMethodBeat.o(57751)
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchDispatcher.dispatch(
            arrayOf<Any?>(other),
            this,
            false,
            4462,
            5
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        AppMethodBeat.i(57817)
        // The checks run identity, type, gameDesc, isPlaying and then seatId, and each one calls o
        // before it returns.
        if (this === other) return true.also {
            AppMethodBeat.o(57817)
        }
        if (other !is NoContractGameState) return false.also {
            AppMethodBeat.o(57817)
        }
        // This uses the CharSequence's own equals, so the same text held as a String and as
        // another CharSequence type need not compare equal.
        if (gameDesc != other.gameDesc) return false.also {
            AppMethodBeat.o(57817)
        }
        if (isPlaying != other.isPlaying) return false.also {
            AppMethodBeat.o(57817)
        }
        return (seatId == other.seatId).also {
            AppMethodBeat.o(57817)
        }
    }

    override fun hashCode(): Int {
        val proxy = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            4462,
            4
        )
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        AppMethodBeat.i(57790)
        // A 31-multiplier fold with isPlaying counted as 1 or 0; an empty gameDesc and seatId with
        // isPlaying true give 31*(31*0+1)+0 = 31.
        var result = gameDesc.hashCode()
        result = 31 * result + (if (isPlaying) 1 else 0)
        result = 31 * result + seatId.hashCode()
        return result.also {
            AppMethodBeat.o(57790)
        }
    }

    override fun toString(): String {
        val proxy = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            4462,
            3
        )
        if (proxy.isSupported) {
            return proxy.result as String
        }
        AppMethodBeat.i(57789)
        return "NoContractGameState(gameDesc=$gameDesc, isPlaying=$isPlaying, seatId=$seatId)".also {
            AppMethodBeat.o(57789)
        }
    }
}

/*
 * Playing time for a game-room seat, with equals, hashCode and toString each routed first through
 * PatchDispatcher. All three read the lateinit seatId, so it must be assigned before they are
 * called, or they throw UninitializedPropertyAccessException.
 */
package com.ixrovio.live.liveroom.common.entity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class NoContractPlayIngTime {
    var playIngTime = 0L

    /**
     * 游戏房对局房间-麦位id
     */
    lateinit var seatId: String
    override fun equals(other: Any?): Boolean {
        val proxy = PatchDispatcher.dispatch(
            arrayOf<Any?>(other),
            this,
            false,
            4463,
            4
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        AppMethodBeat.i(57911)
        if (this === other) return true.also {
            AppMethodBeat.o(57911)
        }
        if (other !is NoContractPlayIngTime) return false.also {
            AppMethodBeat.o(57911)
        }
        // Two instances are equal only when both playIngTime and seatId match.
        if (playIngTime != other.playIngTime) return false.also {
            AppMethodBeat.o(57911)
        }
        return (seatId == other.seatId).also {
            AppMethodBeat.o(57911)
        }
    }

    override fun hashCode(): Int {
        val proxy = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            4463,
            3
        )
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        AppMethodBeat.i(57892)
        // Folds the Long's high 32 bits into its low ones; playIngTime = 1L shl 32 gives
        // (0x100000001).toInt() = 1.
        var result: Int = (playIngTime xor (playIngTime ushr 32)).toInt()
        result = 31 * result + seatId.hashCode()
        return result.also {
            AppMethodBeat.o(57892)
        }
    }

    override fun toString(): String {
        val proxy = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            4463,
            2
        )
        if (proxy.isSupported) {
            return proxy.result as String
        }
        AppMethodBeat.i(57887)
        return "NoContractPlayIngTime(playIngTime=$playIngTime, seatId=$seatId)".also {
            AppMethodBeat.o(57887)
        }
    }
}

/*
 * Predicate bound to one target seat that matches any seat model with the same seatNumber and
 * ignores every other field, unless PatchDispatcher answers first.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.velvatra.avenger.base.PatchDispatcher

internal class SeatNumberMatcher(private val targetSeat: LinkMultiSeatModel) : (LinkMultiSeatModel) -> Boolean {
    override fun invoke(model: LinkMultiSeatModel): Boolean {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf(model),
            this, false, 5529, 0
        )
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(89992)

        // Kotlin == compares with equals and is null-safe, so if seatNumber is nullable, two null
        // seat numbers also match.
        val result = model.seatNumber == targetSeat.seatNumber
        AppMethodBeat.o(89992)
        return result
    }

}

/*
 * Predicate that is true when a given seat model has the same seatNumber as the seat captured at
 * construction.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.velvatra.avenger.base.PatchDispatcher

class SeatNumberMatcher3(private val seatModel: LinkMultiSeatModel) :
    (LinkMultiSeatModel) -> Boolean {
    override fun invoke(t: LinkMultiSeatModel): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 5501, 0);
        if (patchResult.isSupported) {
            // When the dispatcher handles the call, its result is returned instead and has to be a
            // Boolean, or the cast fails.
            return patchResult.result as Boolean;
        }
        AppMethodBeat.i(89253);
        val booleanValue = t.seatNumber == seatModel.seatNumber;
        AppMethodBeat.o(89253);
        return booleanValue;
    }

}

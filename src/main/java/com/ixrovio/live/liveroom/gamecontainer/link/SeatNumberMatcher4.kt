/*
 * Predicate comparing a seat model's seatNumber with the seatNumber of the seat stored at
 * construction, returning true on equality.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.velvatra.avenger.base.PatchDispatcher

class SeatNumberMatcher4(private val seatModel: LinkMultiSeatModel) :
    (LinkMultiSeatModel) -> Boolean {
    override fun invoke(t: LinkMultiSeatModel): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 5502, 0);
        if (patchResult.isSupported) {
            // A supported dispatch skips the comparison, and its result has to be a Boolean for
            // this cast to succeed.
            return patchResult.result as Boolean;
        }
        AppMethodBeat.i(89268);
        val booleanValue = t.seatNumber == seatModel.seatNumber;
        AppMethodBeat.o(89268);
        return booleanValue;
    }

}

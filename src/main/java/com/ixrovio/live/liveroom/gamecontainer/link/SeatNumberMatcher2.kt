/*
 * Predicate that matches a seat model whose seatNumber equals that of the seat passed to the
 * constructor, suitable for finding or filtering seats.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.velvatra.avenger.base.PatchDispatcher

class SeatNumberMatcher2(private val seatModel: LinkMultiSeatModel) :
    (LinkMultiSeatModel) -> Boolean {
    override fun invoke(t: LinkMultiSeatModel): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 5500, 0);
        if (patchResult.isSupported) {
            // A supported patch result replaces the comparison entirely, and it must be a Boolean
            // or this cast fails.
            return patchResult.result as Boolean;
        }
        AppMethodBeat.i(89229);
        val booleanValue = t.seatNumber == seatModel.seatNumber;
        AppMethodBeat.o(89229);
        return booleanValue;
    }

}

/*
 * Orders seat models by ascending seatNumber. T is unchecked, so every element compared must be a
 * non-null LinkMultiSeatModel.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.velvatra.avenger.base.PatchDispatcher
import java.util.Comparator

class SimulateUpMicByModelComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(o1, o2), this, false, 5514, 0);
        if (patchResult.isSupported) {
            return patchResult.result as Int;
        }
        AppMethodBeat.i(89379);
        // If either cast fails, compare throws. For seat numbers 3 and 1, compareValues returns a
        // positive number, so seat 1 sorts first.
        val compare =
            compareValues((o1 as LinkMultiSeatModel).seatNumber, (o2 as LinkMultiSeatModel).seatNumber)
        AppMethodBeat.o(89379);
        return compare;
    }

}

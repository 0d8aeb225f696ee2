/*
 * An RxJava Function that shifts each Long timestamp by a fixed offset. apply delegates to
 * offsetTime, which returns time + offset unless PatchDispatcher handles the call.
 */
package com.ixrovio.livecommon.link.widget

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import io.reactivex.functions.Function

class TimeOffsetFunction(private val offset: Long) : Function<Long, Long> {
    override fun apply(timeStamp: Long): Long {
        AppMethodBeat.i(41659);
        val ans = offsetTime(timeStamp)
        AppMethodBeat.o(41659);
        return ans;
    }

    fun offsetTime(time: Long): Long {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(time), this, false, 8073, 0)
        if (result.isSupported) {
            return result.result as Long
        }
        AppMethodBeat.i(41660);
        // With an offset of 500, 1000 becomes 1500; a negative offset shifts backwards, and the
        // sum wraps on overflow.
        val shifted = time + offset
        AppMethodBeat.o(41660);
        return shifted
    }


}

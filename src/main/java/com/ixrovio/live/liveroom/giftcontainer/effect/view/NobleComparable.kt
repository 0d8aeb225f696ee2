/*
 * Orders NobleSpecialPlay entries so that a higher nobleLevel comes first, and for equal levels a
 * larger localTime comes first.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.bx.soraka.trace.core.AppMethodBeat
import java.util.Comparator

class NobleComparable : Comparator<NobleSpecialPlay> {

    override fun compare(o1: NobleSpecialPlay, o2: NobleSpecialPlay): Int {
        AppMethodBeat.i(96196)
        var i = compareByLevel(o1, o2)
        AppMethodBeat.o(96196)
        return i
    }

    fun compareByLevel(o1: NobleSpecialPlay, o2: NobleSpecialPlay): Int {
        AppMethodBeat.i(96195)
        // For example, levels 5 and 3 give 3-5=-2, so o1 comes first; for equal levels the
        // localTime difference is cast to Int.
        var result = if (o1.nobleLevel == o2.nobleLevel) {
            (o2.localTime - o1.localTime).toInt()
        } else {
            o2.nobleLevel - o1.nobleLevel
        }
        AppMethodBeat.o(96195)
        return result
    }

}

package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.SpecialSource
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.velvatra.avenger.base.PatchDispatcher

import java.util.LinkedList

/**
 * Holds one special-effect entry: a local timestamp, a queue of SpecialSource items, three flags
 * (needFilter, isMyself, isAnchor) and an optional ReportEvent. The class is open so that
 * subclasses such as ActivitySpecialPlay can reuse it. The default source list is created anew for
 * each instance, because Kotlin evaluates default arguments on every call.
 */
open class EffectSpecialInfo(
    var localTime: Long = 0L,
    sourceList: LinkedList<SpecialSource> = LinkedList(),
    var needFilter: Boolean = false,
    var isMyself: Boolean = false,
    var isAnchor: Boolean = false,
    var reportInfo: ReportEvent? = null
) {
    var sourceList: LinkedList<SpecialSource> = sourceList
        set(value) {
            // When the dispatch is supported, the setter returns without assigning, and the old
            // list stays in place.
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 6042, 0).isSupported) return
            AppMethodBeat.i(95541)
            field = value
            AppMethodBeat.o(95541)
        }

    init {
        AppMethodBeat.i(95548)
        AppMethodBeat.o(95548)
    }
}

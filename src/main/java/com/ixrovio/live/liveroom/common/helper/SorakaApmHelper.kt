/*
 * Records paired START and END custom monitor events for the audience first frame. One flag shared
 * by both methods keeps the pair in order, so at most one start is outstanding at a time.
 */
package com.ixrovio.live.liveroom.common.helper

import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

object SorakaApmHelper {
    /**
     * True from an accepted startFirstFrame until the next accepted endFirstFrame.
     */
    private var firstFrameStarted = false


    fun startFirstFrame() {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this, false, 4569, 0
        )
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(61084)

        // A repeated start is ignored until an end arrives. For example, the calls start, start,
        // end record one START and one END.
        if (firstFrameStarted) {
            AppMethodBeat.o(61084)
            return
        }
        firstFrameStarted = true

        Soraka.recordMonitorDetailed(
            this,
            MonitorType.CUSTOM,
            "Audience",
            MonitorSubType.START,
            "FirstFrameStart",
            false
        )
        AppMethodBeat.o(61084)
    }

    fun endFirstFrame() {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this, false, 4569, 1
        )
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(61086)
        // An end with no outstanding start records nothing. Resetting the flag lets the next start
        // be recorded again.
        if (!firstFrameStarted) {
            AppMethodBeat.o(61086)
            return
        }
        firstFrameStarted = false
        Soraka.recordMonitorDetailed(
            this,
            MonitorType.CUSTOM,
            "Audience",
            MonitorSubType.END,
            "FirstFrameEnd",
            false
        )
        AppMethodBeat.o(61086)
    }
}

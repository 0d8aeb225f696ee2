/*
 * Records start and end markers for the discovery flow through Soraka, under MonitorType.CUSTOM
 * and the "DISCOVERY" key. Each method is guarded by PatchDispatcher.dispatch and returns early
 * when the result reports isSupported.
 */
package com.ixrovio.playwith

import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

object UpScoreSorakaTrackUtil {

    init {
        AppMethodBeat.i(44082);
        AppMethodBeat.o(44082);
    }

    fun trackDiscoveryStart() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 485, 0).isSupported) {
            return
        }
        AppMethodBeat.i(44078);
        // Only the start method makes this extra by-type record. It comes before the detailed
        // START record, which has an empty message and false as its last flag.
        Soraka.recordMonitorByType(this, MonitorType.CUSTOM, "DISCOVERY")
        Soraka.recordMonitorDetailed(
            this,
            MonitorType.CUSTOM,
            "DISCOVERY",
            MonitorSubType.START,
            "",
            false
        )
        AppMethodBeat.o(44078);
    }

    fun trackDiscoveryComplete() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 485, 1).isSupported) {
            return
        }
        AppMethodBeat.i(44080);
        // Closes with an END record that carries a fixed message and true as the last flag.
        Soraka.recordMonitorDetailed(
            this,
            MonitorType.CUSTOM,
            "DISCOVERY",
            MonitorSubType.END,
            "LIVE_HOME_DISCOVERY_COMPLETE",
            true
        )
        AppMethodBeat.o(44080);
    }
}

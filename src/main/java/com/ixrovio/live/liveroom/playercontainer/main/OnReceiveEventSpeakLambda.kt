/*
 * Stateless function object that reports a SPEAK event to the given player event monitor, passing
 * 3000 as maxInterval; a supported patch dispatch skips the report.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.superplayer.monitor.PlayerEventMonitor

object OnReceiveEventSpeakLambda : (PlayerEventMonitor) -> Unit {
    override fun invoke(monitor: PlayerEventMonitor) {
        if (PatchDispatcher.dispatch(arrayOf(monitor), this, false, 7258, 0).isSupported) {

            return
        }
        AppMethodBeat.i(102755)
        monitor.reportEvent(eventName = PlayerEventMonitor.EventType.SPEAK.name, maxInterval = 3000)
        AppMethodBeat.o(102755)
    }
}

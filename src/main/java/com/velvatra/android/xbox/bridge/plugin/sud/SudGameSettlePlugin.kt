/*
 * Relays the game's settle event to every registered XBoxSettleObserver as the raw JSON string and
 * leaves parsing to each observer.
 */
package com.velvatra.android.xbox.bridge.plugin.sud

import android.annotation.SuppressLint
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.xbox.bridge.helper.GameBridgeHelper
import com.velvatra.android.xbox.bridge.observer.XBoxSettleObserver
import com.velvatra.android.xbox.bridge.plugin.XBoxEvent
import com.velvatra.android.xbox.bridge.plugin.XBoxEventFilter
import com.velvatra.android.xbox.bridge.plugin.base.XBoxObservablePlugin
import com.velvatra.avenger.base.PatchDispatcher

class SudGameSettlePlugin(_help: GameBridgeHelper) : XBoxObservablePlugin<XBoxSettleObserver>() {

    val gameBridgeHelper = _help

    override fun registerEvents(eventFilter: XBoxEventFilter) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(eventFilter), this, false, 8305, 1).isSupported) return
        AppMethodBeat.i(1606);
        eventFilter.addAction("mg_common_game_settle")
        AppMethodBeat.o(1606)
    }

    @SuppressLint("CheckResult")
    override fun handleEvent(event: XBoxEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 8305, 0).isSupported) return
        AppMethodBeat.i(1603);
        // handleEvent does not check event.action, so every event passed in is forwarded after its
        // handle is acknowledged.
        super.handleEvent(event)
        forEachObserver {
            AppMethodBeat.i(1578);
            // A supported dispatch skips only this observer; an exception from onSettle is caught
            // and logged by forEachObserver, and the remaining observers still run.
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 8304, 0).isSupported) {
                AppMethodBeat.i(1582);
                it.onSettle(event.dataJson)
                AppMethodBeat.o(1582)
            }
            AppMethodBeat.o(1578)
        }
        AppMethodBeat.o(1603)
    }

}

/*
 * Supplies player monitor data taken from the current SEI JSON: the value under key pro, or null
 * when no SEI JSON is available or the lookup yields null.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.sei.SEIManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.superplayer.monitor.IPlayerMonitorDataProvider

class StartPlayMonitorDataProvider : IPlayerMonitorDataProvider {

    override fun getMonitorData(): String? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7273, 0)
        // A supported patch dispatch replaces the whole lookup, and its result is cast to String?.
        if (result.isSupported) {
            return result.result as String?
        }
        AppMethodBeat.i(102781)
        val json = SEIManager.instance.getSeiJson()
        val res = json?.getString("pro")
        if (res != null) {
            AppMethodBeat.o(102781)
            return res
        }
        AppMethodBeat.o(102781)
        return null
    }
}

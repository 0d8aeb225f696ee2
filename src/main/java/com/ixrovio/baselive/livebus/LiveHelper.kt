/*
 * Posts a LiveEvent to the default greenrobot EventBus for its subscribers, unless PatchDispatcher
 * reports the call as supported.
 */
package com.ixrovio.baselive.livebus

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import org.greenrobot.eventbus.EventBus

object LiveHelper {

    fun postEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 13584, 0).isSupported) {
            return
        }
        AppMethodBeat.i(59230)
        EventBus.getDefault().post(event)
        AppMethodBeat.o(59230)
    }
}

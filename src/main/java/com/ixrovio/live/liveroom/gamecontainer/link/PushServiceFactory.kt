/*
 * Supplier that builds a new LivePushService on each call, unless PatchDispatcher reports the call
 * supported, in which case the dispatcher's result is cast and returned.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

internal object PushServiceFactory : () -> LivePushService {
    override fun invoke(): LivePushService {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf(),
            this, false, 5538, 0
        )
        if (patchResult.isSupported) {
            return patchResult.result as LivePushService
        }
        AppMethodBeat.i(90052)

        val result = LivePushService()
        AppMethodBeat.o(90052)
        return result
    }

}

/*
 * Supplier that creates a fresh LiveMultiLinkStateSyncJob on each direct call, so that path never
 * reuses an instance. When PatchDispatcher reports the call supported, its result is cast and
 * returned instead.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

internal object StateSyncJobFactory : () -> LiveMultiLinkStateSyncJob {
    override fun invoke(): LiveMultiLinkStateSyncJob {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf(),
            this, false, 5547, 0
        )
        if (patchResult.isSupported) {
            return patchResult.result as LiveMultiLinkStateSyncJob
        }
        AppMethodBeat.i(90104)

        val result = LiveMultiLinkStateSyncJob()
        AppMethodBeat.o(90104)
        return result
    }

}

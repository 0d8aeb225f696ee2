/*
 * Supplier that creates a fresh LiveRemoteViewFactory on each direct call, with no caching between
 * calls. When PatchDispatcher reports the call supported, its result is cast and returned instead.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

internal object ViewFactoryProvider : () -> LiveRemoteViewFactory {
    override fun invoke(): LiveRemoteViewFactory {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf(),
            this, false, 5549, 0
        )
        if (patchResult.isSupported) {
            return patchResult.result as LiveRemoteViewFactory
        }
        AppMethodBeat.i(90116)

        val result = LiveRemoteViewFactory()
        AppMethodBeat.o(90116)
        return result
    }

}

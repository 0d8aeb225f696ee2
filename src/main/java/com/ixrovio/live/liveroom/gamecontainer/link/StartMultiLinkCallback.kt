/*
 * Callback taking two strings that reads neither of them. Unless PatchDispatcher handles the call,
 * it only emits the paired trace markers numbered 90099 and returns.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

internal object StartMultiLinkCallback : (String, String) -> Unit {
    override fun invoke(first: String, second: String) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf(first, second),
            this, false, 5546, 0
        )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(90099)

        AppMethodBeat.o(90099)

    }

}

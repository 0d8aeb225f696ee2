/*
 * Function object whose invoke runs the wrapped callBack, unless PatchDispatcher reports the call
 * as supported, in which case callBack is skipped.
 */
package com.ixrovio.live.liveroom.gamecontainer.xbox

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class RotationLandScapeAction(private val callBack: () -> Unit) : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(94245)
        val patchDispatch = PatchDispatcher.dispatch(arrayOf(), this, false, 5872, 0)
        if (patchDispatch.isSupported) {
            AppMethodBeat.o(94245)
            return
        }
        AppMethodBeat.i(94246)

        callBack.invoke()
        AppMethodBeat.o(94246)
        AppMethodBeat.o(94245)
    }
}

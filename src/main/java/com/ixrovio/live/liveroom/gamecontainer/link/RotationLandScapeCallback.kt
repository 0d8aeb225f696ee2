/*
 * Wraps a no-argument callback as a function object: invoke forwards to invokeCallBack, which runs
 * the callback unless PatchDispatcher reports the call as supported.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class RotationLandScapeCallback(private val callBack: () -> Unit) : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(89324);
        invokeCallBack();
        AppMethodBeat.o(89324);
    }

    fun invokeCallBack() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5509, 0);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(89333);
        callBack.invoke()
        AppMethodBeat.o(89333);
    }

}

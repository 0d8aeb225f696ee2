/*
 * Runnable singleton that calls WhiteDomainCheck.init on each run unless a patch claims it;
 * WebViewInit posts it to the main thread.
 */
package com.ixrovio.application.init

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.util.WhiteDomainCheck
import com.velvatra.avenger.base.PatchDispatcher

internal object WhiteDomainCheckTask : Runnable {
    override fun run() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 165, 0).isSupported) {
            return
        }
        AppMethodBeat.i(35981)
        WhiteDomainCheck.init()
        AppMethodBeat.o(35981)
    }
}

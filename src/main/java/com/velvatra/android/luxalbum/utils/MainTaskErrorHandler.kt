/*
 * Singleton Throwable handler whose invoke forwards the error to handleError, and handleError
 * records only trace markers unless the dispatcher check returns first.
 */
package com.velvatra.android.luxalbum.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

internal object MainTaskErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        AppMethodBeat.i(11329)
        handleError(e)
        AppMethodBeat.o(11329)
    }

    private fun handleError(e: Throwable) {
        if (PatchDispatcher.dispatch(arrayOf(e), this, false, 14786, 0).isSupported) return
        AppMethodBeat.i(11330)
        AppMethodBeat.o(11330)
    }
}

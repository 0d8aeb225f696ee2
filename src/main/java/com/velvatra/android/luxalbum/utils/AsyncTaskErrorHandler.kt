/*
 * Singleton Throwable handler whose invoke passes the error to handleError, and handleError only
 * records trace markers unless the dispatcher check returns first.
 */
package com.velvatra.android.luxalbum.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

internal object AsyncTaskErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        AppMethodBeat.i(11319)
        handleError(e)
        AppMethodBeat.o(11319)
    }

    private fun handleError(e: Throwable) {
        if (PatchDispatcher.dispatch(arrayOf(e), this, false, 14782, 0).isSupported) return
        AppMethodBeat.i(11320)
        AppMethodBeat.o(11320)
    }
}

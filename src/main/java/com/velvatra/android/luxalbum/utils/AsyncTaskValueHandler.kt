/*
 * Singleton value handler whose invoke passes the value to handleValue, and handleValue does
 * nothing beyond trace markers unless the dispatcher check returns first.
 */
package com.velvatra.android.luxalbum.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

internal object AsyncTaskValueHandler : Function1<Any, Unit> {
    override fun invoke(value: Any) {
        AppMethodBeat.i(11316)
        handleValue(value)
        AppMethodBeat.o(11316)
    }

    private fun handleValue(value: Any) {
        if (PatchDispatcher.dispatch(arrayOf(value), this, false, 14781, 0).isSupported) return
        AppMethodBeat.i(11317)
        AppMethodBeat.o(11317)
    }
}

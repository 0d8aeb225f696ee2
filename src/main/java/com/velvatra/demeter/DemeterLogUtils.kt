/*
 * Writes Android logcat output only when EnvironmentService reports a test environment; that flag
 * is read once, when the object is first used. Each level method first offers its arguments to
 * PatchDispatcher and returns early if the dispatch reports itself supported.
 */
package com.velvatra.demeter

import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService

object DemeterLogUtils {
    private val enabled: Boolean

    init {
        AppMethodBeat.i(27731);
        val service = EnvironmentService.getInstance()
        enabled = service.isTestEnvironment

        AppMethodBeat.o(27731);
    }

    fun debug(tag: String?, message: String?) {
        if (PatchDispatcher.dispatch(arrayOf(tag, message), this, false, 17829, 0).isSupported) return

        AppMethodBeat.i(27716);
        // A null tag or message is dropped silently instead of reaching Log, so callers may pass
        // values they have not checked.
        if(enabled && tag!=null && message!=null) {
            Log.d(tag, message)
        }
        AppMethodBeat.o(27716);
    }

    fun error(tag: String?, message: String?) {
        if (PatchDispatcher.dispatch(arrayOf(tag, message), this, false, 17829, 2).isSupported) return

        AppMethodBeat.i(27719);
        if(enabled && tag!=null && message!=null) {
            Log.e(tag, message)
        }
        AppMethodBeat.o(27719);
    }

    fun verbose(tag: String?, message: String?) {
        if (PatchDispatcher.dispatch(arrayOf(tag, message), this, false, 17829, 4).isSupported) return

        AppMethodBeat.i(27723);
        if(enabled && tag!=null && message!=null) {
            Log.v(tag, message)
        }
        AppMethodBeat.o(27723);
    }
}

/*
 * Passes each text line from the connection layer to MercuryLogger at DEBUG level, with the owning
 * transport as its source. A supported patch dispatch makes invoke return early, so the line is
 * not logged.
 */
package com.velvatra.mercury.library.rtc

import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.mercury.library.core.log.MercuryLogger
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class ConnectLogListener(private val transport: MercuryTransport) : Lambda<Unit>(1), Function1<String, Unit> {

    override fun invoke(msg: String) {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf<Any>(msg), this, false, 17357, 0)
        if (patchDispatcher.isSupported) {
            return
        }
        AppMethodBeat.i(48786);
        MercuryLogger.log(transport, Log.DEBUG, msg)
        AppMethodBeat.o(48786);
    }
}

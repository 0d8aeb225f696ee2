/*
 * Holds the latest tunnel status and the listener that the Connect*Listener callbacks report
 * connect, signal message and disconnect events to. Both properties are lateinit, so each must be
 * assigned before it is first read.
 */
package com.velvatra.mercury.library.rtc

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.mercury.library.tunnel.model.TunnelStatus

class MercuryTransport : ISignalTransport {

    lateinit var status: TunnelStatus
    lateinit var listener: Listener

    override fun toString(): String {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 17359, 5)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as String
        }
        AppMethodBeat.i(48822);
        val name = super.toString()
        // For "com.a.MercuryTransport@1b2c", this cuts after the last dot and leaves
        // "MercuryTransport@1b2c". A name with no dot gives index 0 and keeps the whole string.
        val idx = name.lastIndexOf(".") + 1
        AppMethodBeat.o(48822);
        return name.substring(idx)
    }

    interface Listener {

        fun onConnect()

        fun onMessage(message: MercuryMessage)

        fun onDisconnect()

    }
}

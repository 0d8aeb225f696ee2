/*
 * Records each tunnel status change on the owning transport and turns two of those states into
 * listener callbacks.
 */
package com.velvatra.mercury.library.rtc

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class ConnectStatusListener(private val transport: MercuryTransport) : Lambda<Unit>(1), Function1<TunnelStatus, Unit> {

    override fun invoke(status: TunnelStatus) {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf<Any>(status), this, false, 17355, 0)
        if (patchDispatcher.isSupported) {
            return
        }
        AppMethodBeat.i(48769);
        // Stored before the callbacks run, so a listener that reads transport.status inside
        // onConnect or onDisconnect already sees the new value.
        transport.status = status
        // Only HANDSHAKE_SUCCESS and DISCONNECT notify the listener; every other status is only
        // recorded.
        when (transport.status) {
            TunnelStatus.HANDSHAKE_SUCCESS -> transport.listener.onConnect()

            TunnelStatus.DISCONNECT -> transport.listener.onDisconnect()

            else -> {
            }
        }
        AppMethodBeat.o(48769);
    }
}

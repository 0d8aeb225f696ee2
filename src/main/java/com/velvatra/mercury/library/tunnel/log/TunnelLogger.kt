/*
 * Formats a tunnel's log text and passes it to that tunnel's own logListener. Nothing is emitted
 * when the listener is null.
 */
package com.velvatra.mercury.library.tunnel.log

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.mercury.library.Common
import com.velvatra.mercury.library.tunnel.Tunnel

object TunnelLogger{
    /**
     * Callers reach the object as TunnelLogger.instance.
     */
    @JvmField
    val instance: TunnelLogger = this

    init {
        AppMethodBeat.i(50437);
        AppMethodBeat.o(50437);
    }

    fun log(tunnel: Tunnel, log: String) {
        if (PatchDispatcher.dispatch(arrayOf(tunnel, log), this, false, 17396, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(50434);
        // The identity hash keeps tunnels of the same type apart in the output, even if Tunnel
        // overrides hashCode. Lines read Tunnel@typeName@id: text.
        val id = System.identityHashCode(tunnel)
        tunnel.logListener?.invoke("Tunnel@${Common.getTypeName(tunnel.type)}@$id: $log")
        AppMethodBeat.o(50434);
    }


}

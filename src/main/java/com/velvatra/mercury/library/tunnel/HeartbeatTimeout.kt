/*
 * Waits for the configured heartbeat timeout, then reports a heartbeat of -1 and closes the tunnel
 * socket. If the calling coroutine is cancelled during the delay, the delay throws, and the report
 * and close never run.
 */
package com.velvatra.mercury.library.tunnel

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.tunnel.log.TunnelLogger
import kotlinx.coroutines.delay

internal suspend fun Tunnel.heartbeatTimeout() {
    if (PatchDispatcher.dispatch(arrayOf(), this, false, 17373, 0).isSupported) {
        return
    }
    AppMethodBeat.i(49424)
    val config = Config.instance
    TunnelLogger.instance.log(this, "heartbeat timeout started: ${config.heartbeatTimeout}")
    delay(config.heartbeatTimeout)
    reportHeartbeat(-1)
    TunnelLogger.instance.log(this, "heartbeat timeout triggered disconnect")
    closeSocket(false)
    AppMethodBeat.o(49424)
}

/*
 * Turns socket status changes into tunnel actions. Each status is stored on the tunnel first.
 * ACTIVE reports CONNECTED and launches two independent coroutines: one clears the pending connect
 * timeout, the other starts a handshake timeout and sends the handshake message. INACTIVE requests
 * a reconnect and then reports DISCONNECT. Any other status only updates the stored value.
 */
package com.velvatra.mercury.library.tunnel

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.mercury.library.Common
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.socket.log.SocketLogger
import com.velvatra.mercury.library.socket.model.SocketStatus
import com.velvatra.mercury.library.tunnel.log.TunnelLogger
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.mercury.library.tunnel.util.AccessMessageBuilder
import com.velvatra.mercury.library.tunnel.util.CoroutinePool
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements a function type, so the instance can be passed straight to anything that takes a
 * `(SocketStatus) -> Unit` callback.
 */
class TunnelSocketStatusListener(private val tunnel: Tunnel) : (SocketStatus) -> Unit {
    override fun invoke(status: SocketStatus) {
        if (PatchDispatcher.dispatch(arrayOf(status), this, false, 17372, 0).isSupported) {
            return
        }
        AppMethodBeat.i(49410)
        // The status is stored before any branching, so other tunnel code sees the new value even
        // for statuses that trigger nothing here.
        tunnel.status = status
        if (status == SocketStatus.ACTIVE) {
            tunnel.statusListener?.invoke(TunnelStatus.CONNECTED)
            /**
             * 连接成功后，需要将连接超时 job 取消掉
             */
            CoroutinePool.instance.scope.launch {
                if (!PatchDispatcher.dispatch(arrayOf(), this, false, 17369, 0).isSupported) {

                    AppMethodBeat.i(49358)

                    tunnel.connectTimeoutJob?.let {
                        TunnelLogger.instance.log(tunnel, "connection timeout normal canceled")
                        it.cancel(CancellationException("connection timeout normal canceled"))
                        // Nulling the field after cancelling keeps a later ACTIVE from cancelling
                        // and logging the same finished job twice.
                        tunnel.connectTimeoutJob = null
                    }

                    AppMethodBeat.o(49358)

                    Unit
                } else Unit
            }
            CoroutinePool.instance.scope.launch {

                if (!PatchDispatcher.dispatch(arrayOf(), this, false, 17371, 0).isSupported) {

                    AppMethodBeat.i(49393)

                    // The start time is taken before the timer is launched. The timeout branch
                    // below measures its elapsed time from this value.
                    tunnel.handshakeStartTime = System.currentTimeMillis()

                    // Cancelling the older job first means only one handshake timer is live per
                    // tunnel. Without this, a timer from an earlier connection could close the new
                    // socket.
                    tunnel.handshakeTimeoutJob?.cancel(CancellationException("existed handshake timeout job canceled"))
                    tunnel.handshakeTimeoutJob = CoroutinePool.instance.scope.launch {


                        if (!PatchDispatcher.dispatch(arrayOf(), this, false, 17370, 0).isSupported) {

                            AppMethodBeat.i(49378)

                            val config = Config.instance
                            TunnelLogger.instance.log(tunnel, "handshake timeout started: ${config.handshakeTimeout}")
                            // If the job is cancelled during this delay, the coroutine stops here,
                            // and neither the stats nor the close below run.
                            delay(config.handshakeTimeout)
                            tunnel.handshakeEndTime = System.currentTimeMillis()
                            if (Common.paused) {
                                // The stats key separates handshakes that time out while
                                // Common.paused from foreground ones. The value is the elapsed
                                // time, e.g. start 1000 and end 6000 gives 5000.
                                tunnel.statsCallback?.invoke("mercury/handshake_background", -1, "1", (tunnel.handshakeEndTime - tunnel.handshakeStartTime))

                            } else {
                                tunnel.statsCallback?.invoke("mercury/handshake", -1, "1", (tunnel.handshakeEndTime - tunnel.handshakeStartTime))

                            }

                            TunnelLogger.instance.log(tunnel, "handshake timeout triggered disconnect")
                            // The socket is closed with the same false argument used on heartbeat
                            // timeout.
                            tunnel.closeSocket(false)

                            AppMethodBeat.o(49378)

                        }
                    }

                    // The timeout job is already assigned when the handshake message is sent, so
                    // the timer is running before any reply can arrive.
                    tunnel.send(AccessMessageBuilder.instance.buildHandShakeMessage(tunnel.type))

                    AppMethodBeat.o(49393)

                }

            }
        } else if (status == SocketStatus.INACTIVE) {
            SocketLogger.instance.log(tunnel.socket, "SocketStatus.INACTIVE")
            // The reconnect is requested before listeners hear DISCONNECT, so by the time they are
            // notified a new attempt has already been asked for.
            tunnel.requestConnect(true)
            tunnel.statusListener?.invoke(TunnelStatus.DISCONNECT)
        }
        AppMethodBeat.o(49410)
    }

}

/*
 * Handles each incoming AccessMessage for a Tunnel. It logs the frame and reacts to the server
 * handshake, send and probe commands. It then records acks according to the message's ack-level
 * header and finally passes the message to the tunnel's message listener. A handshake cancels the
 * handshake timeout, resets the reconnect policy and starts a heartbeat loop that also flushes
 * pending acks. Medium-level acks therefore go out either in batches of fifty or on the next
 * heartbeat tick.
 */
package com.velvatra.mercury.library.tunnel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.mercury.library.Common
import com.velvatra.mercury.library.core.Mercury
import com.velvatra.mercury.library.socket.log.SocketLogger
import com.velvatra.mercury.library.tunnel.log.TunnelLogger
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.mercury.library.tunnel.util.AccessMessageBuilder
import com.velvatra.mercury.library.tunnel.util.CoroutinePool
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.domain.Header
import com.velvatra.platform.mercury.common.global.AckLevelEnum
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum
import com.velvatra.mercury.library.core.Config
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TunnelMessageHandler(private val tunnel: Tunnel) : (AccessMessage) -> Unit {
    override fun invoke(accessMessage: AccessMessage) {
        run {
            // A missing body is logged as the text "null".
            val body = if (accessMessage.body == null) null else String(accessMessage.body)

            SocketLogger.instance.log(
                tunnel.socket,
                "receive message:  cmd: " + accessMessage.subType + " headers: " + JSON.toJSON(accessMessage.headers)
                    .toString() + " body: " + body
            )
        }

        if (accessMessage.subType == CommandEnum.SERVER_HAND_SHAKE.command) {
            // The handshake's flags are kept as the tunnel's connect error code.
            tunnel.connectErrorCode = accessMessage.flags
            tunnel.handshakeEndTime = System.currentTimeMillis()
            if (Common.paused) {
                tunnel.statsCallback?.invoke(
                    "mercury/handshake_background",
                    200,
                    "1",
                    tunnel.handshakeEndTime - tunnel.handshakeStartTime
                )
            } else {
                tunnel.statsCallback?.invoke(
                    "mercury/handshake",
                    200,
                    "1",
                    tunnel.handshakeEndTime - tunnel.handshakeStartTime
                )
            }

            // Read once into a local so the null check and cancel act on the same job; clearing
            // the field stops a later handshake from cancelling it again.
            val handshakeTimeoutJob = tunnel.handshakeTimeoutJob
            if (handshakeTimeoutJob != null) {
                TunnelLogger.instance.log(tunnel, "handshake timeout normal canceled")
                handshakeTimeoutJob.cancel(CancellationException("handshake timeout normal canceled"))
                tunnel.handshakeTimeoutJob = null
            }
            tunnel.reconnectPolicy.reset()

            tunnel.statusListener?.invoke(TunnelStatus.HANDSHAKE_SUCCESS)

            // Cancelling before replacing keeps one heartbeat loop per tunnel when handshakes
            // repeat.
            tunnel.heartBeatJob?.cancel(CancellationException("existed heart beat job canceled"))

            // Heartbeat loop; the interval depends on whether the app is in background
            tunnel.heartBeatJob = CoroutinePool.instance.scope.launch {
                var count = 0
                // The counter only caps the loop at Int.MAX_VALUE iterations; in practice the loop
                // ends when the job is cancelled during delay.
                while (count < Int.MAX_VALUE) {
                    // The interval is re-read every tick, so moving to the background changes the
                    // next wait.
                    delay(if (Common.paused) Config.backgroundHeartbeatInterval else Config.heartbeatInterval)
                    tunnel.reportHeartbeat(-1)
                    // Cancelling the previous timeout job keeps one heartbeat timeout job active
                    // at a time.
                    tunnel.heartBeatTimeoutJob?.cancel(CancellationException("existed heart beat timeout job canceled"))
                    tunnel.startHeartbeat()

                    tunnel.heartBeatTimeoutJob =
                        CoroutinePool.instance.scope.launch { tunnel.heartbeatTimeout() }
                    tunnel.socket.ping()

                    // Flushes the medium-level message ids collected since the last tick as one
                    // ack, then empties the pending list.
                    if (tunnel.ackPolicy.getPending().size > 0) {
                        val b: Array<String> = tunnel.ackPolicy.getPending().toTypedArray()
                        tunnel.sendAck(b)
                        tunnel.ackPolicy.clearPending()
                    }
                    ++count
                }
            }

            val mercury = Mercury.instance
            // A message stored before the handshake is sent once the handshake arrives, then
            // cleared so it is sent only once.
            mercury.pendingAccessMessage?.let {
                tunnel.send(it)
                mercury.pendingAccessMessage = null
            }


        } else if (accessMessage.subType == CommandEnum.SERVER_SEND.command) {
            var body: String? = null
            if (accessMessage.body != null) {
                body = String(accessMessage.body)
            }
            // The body is read as a JSON object; a "type" of 1 closes the socket with false, and
            // any other value, including a missing one read as 0, closes it with true.
            val jsonObject =
                JSON.parse(if (accessMessage.body == null) null else body) as JSONObject
            val type = jsonObject.getIntValue("type")
            if (type == 1) {
                tunnel.closeSocket(false)
            } else {
                tunnel.closeSocket(true)
            }
        } else if (accessMessage.subType == CommandEnum.SERVER_PROBE.command) {
            tunnel.send(AccessMessageBuilder.instance.buildProbeMessage())
        }


        // If several MSG_ID headers exist, the last one is used.
        var msgIdHeader: Header? = null
        for (header in accessMessage.headers) {
            if (header.type == NextHeaderEnum.MSG_ID.type) {
                msgIdHeader = header
            }
        }

        if (msgIdHeader != null) {
            for (header in accessMessage.headers) {
                if (header.type == NextHeaderEnum.ACK_LEVEL.type) {
                    // HIGH level: this single id is acked immediately.
                    if (String(header.data) == AckLevelEnum.HIGH.type.toString()) {
                        val b = arrayOf(String(msgIdHeader.data))
                        tunnel.sendAck(b)
                    } else if (String(header.data) == AckLevelEnum.MEDIUM.type.toString()) {
                        // MEDIUM level: with 49 ids pending, this id makes 50, so all 50 are acked
                        // and the list cleared; with fewer, the id waits for the batch or the next
                        // heartbeat.
                        if (tunnel.ackPolicy.getPending().size == 49) {
                            tunnel.ackPolicy.addPending(String(msgIdHeader.data))
                            val b = tunnel.ackPolicy.getPending().toTypedArray()
                            tunnel.sendAck(b)
                            tunnel.ackPolicy.clearPending()
                        } else {
                            tunnel.ackPolicy.addPending(String(msgIdHeader.data))
                        }

                    } else if (String(header.data) == AckLevelEnum.LOW.type.toString()) {
                        // LOW level: the id is only recorded as recent, and no ack is sent here.
                        tunnel.ackPolicy.addRecent(String(msgIdHeader.data))
                    }
                }
            }
        }

        // Every message reaches the listener, control commands included, after ack handling.
        tunnel.messageListener?.invoke(
            MercuryMessage(
                accessMessage.body,
                accessMessage.subType,
                accessMessage.headers
            )
        )

    }
}

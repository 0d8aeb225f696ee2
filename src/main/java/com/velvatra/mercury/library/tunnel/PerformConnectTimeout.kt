/*
 * Suspends for the configured connect timeout, then treats the connection attempt as timed out and
 * asks the tunnel to reconnect. When the tunnel is not already reconnecting, it marks it as
 * reconnecting and may report the elapsed connect time. The stat is tagged by network and
 * foreground state. It reads and updates timing fields and flags on the Tunnel that other tunnel
 * code also uses.
 */
package com.velvatra.mercury.library.tunnel

import com.velvatra.mercury.library.Common
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.tunnel.log.TunnelLogger
import kotlinx.coroutines.delay

suspend fun Tunnel.performConnectTimeout() {
    TunnelLogger.instance.log(this, "connection timeout started: " + Config.connectTimeout)
    delay(Config.connectTimeout)
    // connectedTime is reused here as the moment the timeout fired.
    connectedTime = System.currentTimeMillis()
    if (!reconnecting) {
        reconnecting = true
        // Setting errorCount to -1 and lastReceiveTime below throttles this report: with
        // errorCount still -1 and an interval of 60000 ms, a timeout 30000 ms later stays silent.
        if (errorCount != -1 || connectedTime - lastReceiveTime > Config.connectReportInterval) {
            if (Common.isNetworkConnected()) {
                if (Common.paused) {
                    statsCallback?.invoke(
                        "mercury/connect_background",
                        -1,
                        "1",
                        connectedTime - connectStartTime
                    )
                } else {
                    statsCallback?.invoke(
                        "mercury/connect",
                        -1,
                        "1",
                        connectedTime - connectStartTime
                    )
                }
            } else {
                statsCallback?.invoke(
                    "mercury/connect_not_network",
                    -1,
                    "1",
                    connectedTime - connectStartTime
                )
            }
            errorCount = -1
            lastReceiveTime = connectedTime
        }
    }
    TunnelLogger.instance.log(this, "connection timeout triggered reconnect")
    // Reconnect is skipped only when paused and offline together; it still runs when the stats
    // branch above was skipped.
    if (Common.paused && !Common.isNetworkConnected()) {
        TunnelLogger.instance.log(this, "Skip reconnect: in background without network")
    } else {
        TunnelLogger.instance.log(this, "Reconnecting after timeout")
        doRequestConnect(true)

    }
}

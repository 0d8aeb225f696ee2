/*
 * Handles the result of a tunnel connect attempt. It stamps the connect time and reports a timed
 * stat through the tunnel's statsCallback. On failure it also sets the reconnecting flag and
 * throttles repeated failure reports, using errorCount -2 and lastReceiveTime as shared markers.
 */
package com.velvatra.mercury.library.tunnel

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.mercury.library.Common
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.socket.netty.Client

internal class TunnelConnectResultCallback(private val tunnel: Tunnel) : Function1<Client.Result, Unit> {

    override fun invoke(result: Client.Result) {
        if (PatchDispatcher.dispatch(arrayOf(result), this, false, 17388, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(49602);
        // This is set before either branch, so every stat reports connectedTime minus
        // connectStartTime as its duration. A result other than SUCCESS or FAIL only updates this
        // stamp.
        tunnel.connectedTime = System.currentTimeMillis()

        if (result == Client.Result.SUCCESS) {
            if (Common.paused) {
                tunnel.statsCallback?.invoke("mercury/connect_background", 200, "1", tunnel.connectedTime - tunnel.connectStartTime)
            } else {
                tunnel.statsCallback?.invoke("mercury/connect",  200, "1", tunnel.connectedTime - tunnel.connectStartTime)
            }
        }
        else if (result == Client.Result.FAIL && !tunnel.reconnecting) {
            // The flag is set first, so any further FAIL that arrives while it stays true reports
            // nothing.
            tunnel.reconnecting = true
            // 上次记录的不是 -2 失败，或距上次记录已超过配置的间隔时才上报
            if (tunnel.errorCount != -2 ||
                (tunnel.connectedTime - tunnel.lastReceiveTime) > Config.connectFailReportInterval()) {
                // A failure is labelled by state: background (paused), foreground, or no network.
                if (Common.isNetworkConnected()) {
                    if (Common.paused) {
                        tunnel.statsCallback?.invoke("mercury/connect_background", -2, "1", tunnel.connectedTime - tunnel.connectStartTime)
                    } else {
                        tunnel.statsCallback?.invoke("mercury/connect", -2, "1",tunnel.connectedTime - tunnel.connectStartTime)
                    }
                } else {
                    tunnel.statsCallback?.invoke("mercury/connect_not_network", -2, "1", tunnel.connectedTime - tunnel.connectStartTime)
                }
                // These two fields record the report for the throttle. For example, with an
                // interval of 30000, a failure 10000 ms after the last report is skipped, and one
                // 40000 ms after is reported.
                tunnel.errorCount = -2
                tunnel.lastReceiveTime = tunnel.connectedTime
            }
        }
        AppMethodBeat.o(49602);
    }
}

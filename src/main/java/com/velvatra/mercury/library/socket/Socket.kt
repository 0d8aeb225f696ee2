/*
 * Wraps a Netty Client for one Tunnel and forwards connect, close, ping and send to it, sending
 * log text through SocketLogger. The Client is built in init with a reference to this Socket, so
 * the internal listener fields and sequence counter here are reachable from it. connect turns a
 * thrown exception into a FAIL result instead of letting it escape.
 */
package com.velvatra.mercury.library.socket

import com.alibaba.fastjson.JSON
import com.velvatra.mercury.library.socket.log.SocketLogger
import com.velvatra.mercury.library.socket.model.SocketStatus
import com.velvatra.mercury.library.socket.netty.Client
import com.velvatra.mercury.library.tunnel.Tunnel
import com.velvatra.mercury.library.tunnel.util.AccessMessageBuilder
import com.velvatra.platform.mercury.common.domain.AccessMessage
import io.netty.util.internal.logging.InternalLoggerFactory
import io.netty.util.internal.logging.JdkLoggerFactory
import java.util.concurrent.atomic.AtomicInteger

class Socket(val tunnel: Tunnel) {
    internal var statusListener: ((SocketStatus) -> Unit)? = null
    internal var messageListener: ((AccessMessage) -> Unit)? = null
    internal var actionListener: (() -> Unit)? = null
    internal var logListener: ((String) -> Unit)? = null
    internal var errorLogListener: ((String, Throwable) -> Unit)? = null

    internal val sequence = AtomicInteger(0)

    private val client: Client

    init {
        // Sets Netty's process-wide default logger factory to java.util.logging before the Client
        // is created, not just for this socket.
        InternalLoggerFactory.setDefaultFactory(JdkLoggerFactory.INSTANCE)

        this.client = Client(this)
    }

    fun connect(ip: String, port: Int, completed: (Client.Result) -> Unit) {
        try {
            client.connect(ip, port, completed)
        } catch (e: Throwable) {
            SocketLogger.log(this, "connect threw: ${e.message}")
            e.printStackTrace()

            // A throw from client.connect still ends in the callback, with FAIL.
            completed(Client.Result.FAIL)
        }
    }

    fun close(shutdownGroup: Boolean) {
        client.close(shutdownGroup)
    }

    fun ping() {
        client.send(AccessMessageBuilder.buildEmptyMessage())
        SocketLogger.log(this, "ping")
    }

    fun send(accessMessage: AccessMessage, completed: (Boolean) -> Unit) {
        SocketLogger.log(this, "send message: cmd: " +
                "${accessMessage.subType} headers: ${JSON.toJSON(accessMessage.headers)} " +
                "body: ${String(accessMessage.body)}")
        client.send(accessMessage)
        // completed gets true as soon as client.send returns; the value does not come from the
        // outcome of the write.
        completed(true)
    }

    // Drops the package prefix from the default Object.toString()
    override fun toString(): String {
        val className = super.toString();
        // For "com.velvatra.mercury.library.socket.Socket@1b6d3586" the last dot is followed by
        // "Socket@1b6d3586"; with no dot, lastIndexOf gives -1, index is 0 and the whole string is
        // kept.
        val index = className.lastIndexOf('.') + 1
        return className.substring(index)
    }
}

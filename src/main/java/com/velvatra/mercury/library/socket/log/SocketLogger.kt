/*
 * Prefixes a line with the socket's identity hash code and hands it to that socket's logListener,
 * or drops it when none is set.
 */
package com.velvatra.mercury.library.socket.log

import com.velvatra.mercury.library.socket.Socket

object SocketLogger {
    /**
     * Callers reach the object as SocketLogger.instance.
     */
    @JvmField
    val instance: SocketLogger = this

    fun log(socket: Socket, log: String) {
        val ownerHashCode = System.identityHashCode(socket)
        val print = "Socket@$ownerHashCode: $log"
        socket.logListener?.invoke(print)
    }
}

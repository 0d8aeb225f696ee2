/*
 * Process-wide settings for the Mercury tunnels. It holds optional log and exception callbacks,
 * the ConnectivityManager used for connectivity checks, and the paused flag. Setting paused stores
 * the value and then sends an app-state message on the Mercury and WhiteBoard tunnels, skipping
 * any tunnel that is null.
 */
package com.velvatra.mercury.library

import android.net.ConnectivityManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.mercury.library.core.Mercury
import com.velvatra.mercury.library.tunnel.Tunnel
import com.velvatra.mercury.library.tunnel.util.AccessMessageBuilder
import com.velvatra.mercury.library.util.NetworkReceiver
import com.velvatra.mercury.library.whiteboard.WhiteBoard

object Common {

    var logCallback: ((Int, String?) -> Unit)? = null
    var exceptionCallback: ((Int, ArrayList<Triple<Long, String, Throwable>>) -> Unit)? = null

    /**
     * Codes 0 to 3 map to fixed names. Any other value, including negative ones, yields "unknown".
     */
    fun getTypeName(type: Int): String {
        return when (type) {
            0 -> "main"
            1 -> "white_board"
            2 -> "chat_room"
            3 -> "ypprtc"
            else -> "unknown"
        }
    }

    // 切换状态后通知主通道和白板通道
    var paused: Boolean = false
        set(value) {
            // If dispatch reports isSupported, the field is not updated and no message is sent.
            // Otherwise every assignment sends, even when the value is unchanged.
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 17324, 0).isSupported) {
                return
            }
            AppMethodBeat.i(47939);
            field = value
            // buildAppStateMessage receives the inverse, so setting paused to true sends false and
            // setting it to false sends true.
            Mercury.tunnel?.let { tunnel: Tunnel ->
                tunnel.send(AccessMessageBuilder.buildAppStateMessage(!value))
            }
            WhiteBoard.tunnel?.let { tunnel: Tunnel ->
                tunnel.send(AccessMessageBuilder.buildAppStateMessage(!value))
            }
            AppMethodBeat.o(47939);
        }

    var connectivityManager: ConnectivityManager? = null

    fun isNetworkConnected(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 17324, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(47955);
        // The result comes from NetworkReceiver using connectivityManager, which stays null until
        // a caller assigns it.
        val g = NetworkReceiver.isConnected(connectivityManager)
        AppMethodBeat.o(47955);
        return g
    }
}

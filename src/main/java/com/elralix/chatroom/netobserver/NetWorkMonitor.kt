/*
 * Turns Android connectivity broadcasts into calls on registered NetChangeCallback objects through
 * one process-wide instance. The first register call builds a NetworkReceiver and registers it
 * with the EnvironmentService context for three actions. Removing the last callback unregisters
 * the receiver and clears the field, so a later register builds a new one. The receiver calls
 * notifyCallbacks only when the connected state it last recorded differs from
 * NetworkUtils.isConnected, and each callback is then passed NetworkUtils.getNetWorkType.
 */
package com.elralix.chatroom.netobserver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.NetworkUtils
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

class NetWorkMonitor private constructor() {
    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(13382)
            NetWorkMonitor().apply {
                AppMethodBeat.o(13382)
            }
        }
        val instance: NetWorkMonitor
            get() {
                AppMethodBeat.i(13385)
                return instanceLazy.value.apply {
                    AppMethodBeat.o(13385)
                }
            }
    }

    /**
     * A HashSet, so registering the same callback twice keeps one entry, and a single unregister
     * removes it.
     */
    private val callbacks: HashSet<NetChangeCallback>
    private var receiver: NetworkReceiver? = null

    init {
        AppMethodBeat.i(13388)
        callbacks = HashSet()
        AppMethodBeat.o(13388)
    }

    fun register(callback: NetChangeCallback?) {
        AppMethodBeat.i(13387)
        if (callback == null) {
            AppMethodBeat.o(13387)
            return
        }
        // The receiver is registered only when none exists, so the context holds at most one
        // receiver however many callbacks are added.
        if (receiver == null) {
            receiver = NetworkReceiver()
            var filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); // wifi state
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION); // change in connectivity
            EnvironmentService.getInstance().getContext().registerReceiver(receiver, filter)
        }
        callbacks.add(callback)
        AppMethodBeat.o(13387)
    }

    fun notifyCallbacks() {
        AppMethodBeat.i(13388)
        // getNetWorkType is called again for each callback rather than once per broadcast. The
        // callbacks run synchronously on the thread that calls this method.
        callbacks.forEach {
            it.onNetworkChanged(NetworkUtils.getNetWorkType(EnvironmentService.getInstance().getContext()))
        }
        AppMethodBeat.o(13388)
    }

    fun unregister(callback: NetChangeCallback?) {
        AppMethodBeat.i(13387)
        if (callback == null) {
            AppMethodBeat.o(13387)
            return
        }
        // Removing a callback that is not in the set does nothing, but the empty check below still
        // runs.
        callbacks.remove(callback)
        if (callbacks.isEmpty() && receiver != null) {
            try {
                // If unregisterReceiver throws, the stack trace is printed and the receiver field
                // is still cleared, so the next register builds a fresh receiver.
                EnvironmentService.getInstance().getContext().unregisterReceiver(receiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            receiver = null
        }
        AppMethodBeat.o(13387)
    }

    private inner class NetworkReceiver : BroadcastReceiver() {
        protected var connected = false
        override fun onReceive(context: Context, intent: Intent) {
            AppMethodBeat.i(13386)
            // Notifies only when NetworkUtils.isConnected differs from the last seen value. connected starts
            // false, so the first broadcast while it returns true notifies.
            if (connected != NetworkUtils.isConnected(EnvironmentService.getInstance().getContext())) {
                notifyCallbacks()
                // The state is read again after the callbacks run, not reused from the comparison
                // above, so the stored value reflects the moment notification finished.
                connected = NetworkUtils.isConnected(EnvironmentService.getInstance().getContext())
            }
            AppMethodBeat.o(13386)
        }
    }

}

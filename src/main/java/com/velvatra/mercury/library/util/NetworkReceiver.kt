/*
 * Tracks whether the device has an active default network and runs registered callbacks when it
 * comes back online or switches to a different network. register prefers a
 * ConnectivityManager.NetworkCallback and falls back to the connectivity broadcast when no manager
 * is available or callback registration throws. Both paths post work to the main looper, where a
 * fresh snapshot is compared with lastSnapshot. All state lives in the companion object and is
 * shared process-wide. scheduleRefresh does nothing until register has stored a manager, and
 * listeners may be added at any time.
 */
package com.velvatra.mercury.library.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.velvatra.mercury.library.core.log.MercuryLogger

import java.util.concurrent.ConcurrentHashMap

class NetworkReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
            handleConnectivityChange()
        }
    }

    companion object {
        /**
         * Keyed by caller-chosen strings; the first listener stored under a key stays until
         * unregisterListener removes it.
         */
        private val listeners = ConcurrentHashMap<String, () -> Unit>()
        private val mainHandler = Handler(Looper.getMainLooper())
        /**
         * The same receiver object is passed to registerReceiver and unregisterReceiver, so
         * unregistering the fallback matches what was registered.
         */
        private val instance = NetworkReceiver()
        private var registered = false
        /**
         * Set only by registerFallbackReceiver, from whether a sticky intent came back; cleared
         * after the first broadcast it skips.
         */
        private var ignoreSticky = false
        private var usingCallback = false
        private var networkCallback: ConnectivityManager.NetworkCallback? = null
        private var connectivityManager: ConnectivityManager? = null
        private var appContext: Context? = null
        /**
         * Read and written from main-looper posts; null before register and after unregister.
         */
        private var lastSnapshot: NetworkSnapshot? = null

        @Synchronized
        fun register(context: Context) {
            // A second register is ignored even with another context; unregister first to switch.
            if (registered) {
                log("忽略重复注册")
                return
            }
            val applicationContext = context.applicationContext
            appContext = applicationContext
            val manager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            connectivityManager = manager
            if (manager != null) {
                // The baseline taken here means the immediate onAvailable after registration finds
                // the same handle still connected and fires no listeners.
                lastSnapshot = takeSnapshot(manager)
            }
            usingCallback = if (manager != null) {
                registerNetworkCallback(manager)
            } else {
                false
            }
            if (!usingCallback) {
                registerFallbackReceiver(applicationContext)
            }
            registered = true
            log("注册完成，使用Callback=$usingCallback，快照=${lastSnapshot?.describe()}")
        }

        @Synchronized
        fun unregister(context: Context) {
            if (!registered) {
                return
            }
            log("取消注册，使用Callback=$usingCallback")
            // Prefers the stored application context so the receiver is removed from the context
            // it was registered on.
            val target = appContext ?: context.applicationContext
            if (usingCallback) {
                val callback = networkCallback
                val manager = connectivityManager
                if (callback != null && manager != null) {
                    // Failures are swallowed so the flags below are always reset.
                    try {
                        manager.unregisterNetworkCallback(callback)
                    } catch (ignored: RuntimeException) {
                    }
                }
            } else {
                try {
                    target.unregisterReceiver(instance)
                } catch (ignored: RuntimeException) {
                }
            }
            // connectivityManager and appContext are kept, so isConnected keeps using the stored
            // manager after unregister.
            networkCallback = null
            usingCallback = false
            ignoreSticky = false
            registered = false
            lastSnapshot = null
        }

        fun registerListener(key: String, listener: () -> Unit) {
            listeners.putIfAbsent(key, listener)
        }

        fun unregisterListener(key: String) {
            listeners.remove(key)
        }

        /**
         * The argument is consulted only when no manager has been stored yet. The result follows
         * createSnapshot, so a handle already marked lost still reads as disconnected.
         */
        fun isConnected(context: ConnectivityManager?): Boolean {
            val manager = connectivityManager ?: context
            if (manager != null) {
                return takeSnapshot(manager).connected
            }
            return false
        }

        private fun handleConnectivityChange() {
            // The first broadcast after registering is the sticky one and carries no change
            if (ignoreSticky) {
                ignoreSticky = false
                log("忽略sticky广播")
                return
            }
            scheduleRefresh()
        }

        private fun scheduleRefresh() {
            // Posting keeps every snapshot comparison on the main thread, alongside onLost.
            mainHandler.post {
                val manager = connectivityManager ?: return@post
                updateSnapshot(takeSnapshot(manager))
            }
        }

        private fun registerFallbackReceiver(context: Context) {
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            // registerReceiver returns the current sticky intent if one exists, and that intent is
            // delivered at once.
            ignoreSticky = context.registerReceiver(instance, filter) != null
            log("回退到广播，忽略sticky=$ignoreSticky")
        }

        private fun registerNetworkCallback(manager: ConnectivityManager): Boolean {
            val callback = ConnectivityCallback()
            return try {
                // API 24 and up track the default network, and API 26 and up also take a Handler
                // so callbacks run on the main looper. Older versions track any network with the
                // INTERNET capability.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        manager.registerDefaultNetworkCallback(callback, mainHandler)
                    } else {
                        manager.registerDefaultNetworkCallback(callback)
                    }
                } else {
                    val request = NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build()
                    manager.registerNetworkCallback(request, callback)
                }
                // Stored only on success, so unregister has the exact callback to remove.
                networkCallback = callback
                true
            } catch (exception: RuntimeException) {
                log("注册NetworkCallback失败: ${exception.message}")
                networkCallback = null
                false
            }
        }

        private fun getNetworkHandle(network: Network): Long {
            return network.networkHandle
        }

        private fun takeSnapshot(manager: ConnectivityManager): NetworkSnapshot {
            val network = manager.activeNetwork
            if (network != null) {
                return createSnapshot(getNetworkHandle(network))
            }
            return NetworkSnapshot(false, null)
        }

        private fun createSnapshot(handle: Long?): NetworkSnapshot {
            val previous = lastSnapshot
            // Keeps a lost network offline. After onLost records (false, 42), a refresh that still
            // sees handle 42 stays (false, 42) instead of flipping back to connected.
            if (handle != null && previous != null && !previous.connected && previous.networkId == handle) {
                return NetworkSnapshot(false, handle)
            }
            return NetworkSnapshot(true, handle)
        }

        private fun updateSnapshot(next: NetworkSnapshot) {
            val previous = lastSnapshot
            lastSnapshot = next
            // A drop only logs; listeners never run for loss of connectivity.
            if (previous != null && previous.connected && !next.connected) {
                log("默认网断开，之前=${previous.describe()}，当前=${next.describe()}")
            }
            if (next.connected && previous != null) {
                val wasOffline = !previous.connected
                // Previous (true, 10) to next (true, 11) sets networkChanged, while (false, null)
                // to (true, 10) sets wasOffline. Either one notifies, and a null previous snapshot
                // never does.
                val networkChanged = previous.connected && previous.networkId != null && next.networkId != null && previous.networkId != next.networkId
                if (wasOffline || networkChanged) {
                    log("通知监听，从无网恢复=$wasOffline，默认网变化=$networkChanged，之前=${previous.describe()}，当前=${next.describe()}，监听数=${listeners.size}")
                    // Runs on the main thread, because updateSnapshot is only reached from
                    // mainHandler posts.
                    listeners.values.forEach { it.invoke() }
                }
            }
        }

        private fun log(message: String) {
            MercuryLogger.logNetwork(message)
        }

        class ConnectivityCallback : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                scheduleRefresh()
            }

            override fun onLost(network: Network) {
                // Only a loss whose handle matches the current connected snapshot marks it
                // offline; losing any other network is ignored.
                mainHandler.post {
                    val handle = getNetworkHandle(network)
                    val previous = lastSnapshot
                    // previous and lastSnapshot are the same reference here, since both are read
                    // inside the same main-thread post.
                    if (previous != null && previous.connected && lastSnapshot?.networkId != null && lastSnapshot?.networkId == handle) {
                        updateSnapshot(NetworkSnapshot(false, handle))
                    }
                }
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                scheduleRefresh()
            }
        }

        /**
         * networkId is null when there was no active network at snapshot time.
         */
        data class NetworkSnapshot(
            val connected: Boolean,
            val networkId: Long?
        ) {
            fun describe(): String {
                return "[${if (connected) "有网" else "无网"}，网络id=$networkId]"
            }
        }
    }
}

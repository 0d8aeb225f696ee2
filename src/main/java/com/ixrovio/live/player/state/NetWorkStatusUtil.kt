/*
 * Singleton that passes connectivity changes to registered listeners on the main thread. The first
 * registration creates and registers a ConnectivityManager.NetworkCallback, and later
 * registrations are told the current availability at once. The callback and the broadcast receiver
 * both go through notifyNetStatusChange, which posts to a lazily created main-thread Handler and
 * calls every listener in a snapshot of the list. Removing the last listener unregisters the
 * callback and the receiver, drops pending posts and nulls the shared fields, so the next
 * registration starts from scratch.
 */
package com.ixrovio.live.player.state

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresApi
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

/***
 * 网络状态
 */
object NetWorkStatusUtil {
    /**
     * Null until the first registration, and set back to null when the last listener is removed.
     * isCollectionEmpty treats null the same as empty.
     */
    private var listeners: MutableList<NetWorkStatusListener>? = null

    /**
     * 广播接收者
     */
    private var networkChangeReceiver: NetWorkChangReceiver? = null

    /**
     * A non-null value marks that the system callback is registered, and registerListener branches
     * on it.
     */
    private var networkCallback: NetworkCallbackImpl? = null

    private var connectivityManager: ConnectivityManager? = null

    private val TAG = NetWorkStatusUtil::class.java.simpleName

    /**
     * Dropped along with its queued messages when the last listener leaves, then created again on
     * the next notification.
     */
    private var mainHandler: Handler? = null

    class NetWorkChangReceiver : BroadcastReceiver() {
        /**
         * Reacts only to CONNECTIVITY_ACTION broadcasts. A network that is both CONNECTED and
         * available counts as up, and any other state counts as down. A broadcast without network
         * info is ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.debug(
                TAG,
                "NetWorkStatusUtil action:" + intent.action
            )

            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                val network: NetworkInfo? = intent.getParcelableExtra(
                    ConnectivityManager.EXTRA_NETWORK_INFO
                )
                if (network != null) {
                    LogUtil.log("NetWorkStatusUtil NetworkInfo:$network")
                    if (NetworkInfo.State.CONNECTED == network.state && network.isAvailable) {
                        LogUtil.debug("TAG", getNetworkTypeName(network.type) + "连上")
                        notifyNetStatusChange(true)
                    } else {
                        LogUtil.debug("TAG", getNetworkTypeName(network.type) + "断开")
                        notifyNetStatusChange(false)
                    }
                }
            }
        }

        /**
         * Produces a label for logging only. Types other than mobile and Wi-Fi give an empty
         * string.
         */
        fun getNetworkTypeName(type: Int): String {
            var typeName = ""
            when (type) {
                ConnectivityManager.TYPE_MOBILE -> typeName = "3G网络数据"
                ConnectivityManager.TYPE_WIFI -> typeName = "WIFI网络"
                else -> {
                }
            }
            return typeName
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    class NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            LogUtil.debug(TAG, "网络连接了")
            notifyNetStatusChange(true)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            LogUtil.debug(TAG, "网络断开了")
            notifyNetStatusChange(false)
        }

        /**
         * Only validated capabilities trigger a notification, and they are passed on so listeners
         * can inspect the transport. Because onAvailable also reports true, a listener may get
         * true more than once for one connection.
         */
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                //判断是否是WiFi
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    LogUtil.debug(TAG, "wifi网络已连接")
                } else {
                    LogUtil.debug(TAG, "移动网络已连接")
                }
                notifyNetStatusChange(true, networkCapabilities)
            }
        }
    }

    /**
     * The call is always posted, even from the main thread, so delivery is asynchronous. toList
     * iterates a copy, so listeners may register or unregister during dispatch.
     */
    fun notifyNetStatusChange(isEnable: Boolean, netWorkCapabilities: NetworkCapabilities? = null) {
        if (mainHandler == null) {
            mainHandler = Handler(Looper.getMainLooper())
        }
        mainHandler?.post(object : Runnable {
            override fun run() {
                // The list is read when the Runnable runs, not when it is posted. If the last
                // listener has left by then, nothing is delivered.
                if (!isCollectionEmpty(listeners)) {
                    listeners?.toList()?.forEach {
                        it.onNetStatusChange(isEnable, netWorkCapabilities)
                    }
                }
            }
        })
    }

    fun isCollectionEmpty(collection: MutableCollection<*>?): Boolean {
        return collection == null || collection.isEmpty()
    }

    /**
     * 注册监听
     */
    @SuppressLint("MissingPermission")
    fun registerListener(listener: NetWorkStatusListener) {
        // Duplicates are skipped, so each listener receives one callback per change.
        if (null == listeners) {
            listeners = ArrayList()
        }
        if (listeners?.contains(listener) == false) {
            listeners?.add(listener)
        }
        val context = EnvironmentService.getInstance().context
        var api: Int = Build.VERSION.SDK_INT
        if (null == networkCallback) {
            // On the first registration, the new listener is told directly only when there is no
            // network. Otherwise it waits for the callback's own events.
            if (!isNetworkAvailable(context)) {
                listener.onNetStatusChange(isNetworkAvailable(context))
            }

            networkCallback = NetworkCallbackImpl()
            val request = NetworkRequest.Builder().build()
            connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // From API 24 onward only the system default network is tracked. Older versions watch
            // every network matching the builder-default request, and each network reports
            // separately.
            if (api >= Build.VERSION_CODES.N) {
                // Registration failures are swallowed. networkCallback stays non-null anyway, so
                // later calls take the else branch.
                try {
                    connectivityManager?.registerDefaultNetworkCallback(networkCallback!!)
                } catch (e: Throwable) {
                }
            } else {
                try {
                    connectivityManager?.registerNetworkCallback(request, networkCallback!!)
                } catch (e: Throwable) {

                }
            }
        } else {
            // Later registrations get the current availability synchronously on the caller's
            // thread, without capabilities.
            listener.onNetStatusChange(isNetworkAvailable(context))
        }
    }

    /**
     * 反注册监听
     */
    fun unregisterListener(listener: NetWorkStatusListener?) {
        // Removing an absent or null listener is harmless. Cleanup runs only when the size is
        // exactly zero, and a list that is already null skips it.
        listeners?.remove(listener)
        if (listeners?.size == 0) {
            listeners = null
            networkChangeReceiver?.let {
                try {
                    EnvironmentService.getInstance().context?.unregisterReceiver(it)
                } catch (e: IllegalArgumentException) {
                    LogUtil.e(TAG, e.message)
                }
            }
            if (null != networkCallback) {
                try {
                    connectivityManager?.unregisterNetworkCallback(networkCallback!!)
                } catch (e: Throwable) {
                }
            }

            // Removes queued notifications so none run after the last listener leaves.
            mainHandler?.removeCallbacksAndMessages(null)


            // Clearing these makes the next registerListener create and register a fresh callback.
            networkChangeReceiver = null
            networkCallback = null
            connectivityManager = null
            mainHandler = null
        }
    }

    interface NetWorkStatusListener {
        /**
         * 网络状态的监听回调
         *
         * @param isNetEnable 有无网络
         */
        fun onNetStatusChange(isNetEnable: Boolean, netWorkCapabilities: NetworkCapabilities? = null)
    }

    /**
     * 该方法需要权限 android.permission.ACCESS_NETWORK_STATE
     * @param context
     */
    @SuppressLint("MissingPermission")
    private fun isNetworkAvailable(context: Context?): Boolean {
        // Returns false for a null context or when there is no active network. Otherwise it
        // returns isAvailable of the active NetworkInfo, which is not the same check as being
        // connected.
        if (null != context) {
            val cm: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info: NetworkInfo? = cm.activeNetworkInfo
            info?.let {
                return info.isAvailable
            }
        }
        return false
    }
}

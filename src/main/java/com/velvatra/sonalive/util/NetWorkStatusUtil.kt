/*
 * Tracks network connectivity and passes availability changes to registered listeners. The first
 * addListener registers a ConnectivityManager callback. Its onAvailable and onLost, like the
 * broadcast receiver, pass true or false to notifyListeners. Removing the last listener
 * unregisters everything and clears the shared fields, so a later addListener registers again. The
 * listener list and registration fields are changed only inside the synchronized add and remove
 * methods.
 */
package com.velvatra.sonalive.util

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
import androidx.annotation.RequiresApi
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

object NetWorkStatusUtil {
    private val tag = javaClass.simpleName

    /**
     * Null whenever no listener is registered; removeListener sets it back to null when it becomes
     * empty.
     */
    var listeners: MutableList<NetWorkStatusListener>? = null

    /**
     * If set, it is unregistered from the environment context when the last listener is removed.
     */
    var networkChangeReceiver: NetWorkChangReceiver? = null

    var networkCallback: NetworkCallbackImpl? = null

    private var connectivityManager: ConnectivityManager? = null

    private var handler: Handler? = null

    class NetWorkChangReceiver : BroadcastReceiver() {

        private fun getNetworkTypeName(type: Int): String {
            return when (type) {
                ConnectivityManager.TYPE_MOBILE -> "3G网络数据"
                ConnectivityManager.TYPE_WIFI -> "WIFI网络"
                else -> ""
            }
        }

        /**
         * Handles the connectivity broadcast. A connected and available NetworkInfo reports true,
         * any other state reports false, and a missing extra reports nothing.
         */
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.i(tag, "NetWorkStatusUtil action:" + intent.action)
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                //获取联网状态的NetworkInfo对象
                val info = intent.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)
                if (info != null) {
                    LogUtil.i("NetWorkStatusUtil NetworkInfo:$info")
                    //如果当前的网络连接成功并且网络连接可用
                    if (NetworkInfo.State.CONNECTED == info.state && info.isAvailable) {
                        LogUtil.i("TAG", getNetworkTypeName(info.type) + "连上")
                        notifyListeners(true)
                    } else {
                        LogUtil.i("TAG", getNetworkTypeName(info.type) + "断开")
                        notifyListeners(false)
                    }
                }
            }
        }
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it returns
     * the active network's availability flag.
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        if (context != null) {
            val contextTemp = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = contextTemp.activeNetworkInfo
            if (info != null)
                return info.isAvailable
        }
        return false
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    class NetworkCallbackImpl: ConnectivityManager.NetworkCallback() {
        /**
         * 网络可用的回调
         */
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            LogUtil.i(tag, "网络连接了")
            notifyListeners(true)
        }

        /**
         * 网络丢失的回调
         */
        override fun onLost(network: Network) {
            super.onLost(network)
            LogUtil.i(tag, "网络断开了")
            notifyListeners(false)
        }

        /**
         * Only logs, for a validated network, whether it uses WiFi or another transport; it never
         * notifies listeners.
         */
        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    LogUtil.i(tag, "wifi网络已连接")
                } else {
                    LogUtil.i(tag, "移动网络已连接")
                }
            }
        }
    }

    /**
     * 添加网络变化监听器
     */
    @Synchronized
    fun addListener(listener: NetWorkStatusListener) {
        if (listeners == null)
            listeners = ArrayList()
        // Duplicates are ignored, so the same listener is notified once per change.
        if (listeners?.contains(listener) == false)
            listeners?.add(listener)

        val environmentService = EnvironmentService.getInstance()
        val context = environmentService.context
        // A null callback means nothing is registered yet. On that path the new listener hears
        // only an immediate false, and only when the network is down. On the else path it always
        // gets the current state.
        if (networkCallback == null) {
            // 初始化网络检测事件监听
            if (!isNetworkAvailable(context)) {
                listener.onNetworkStatusChanged(isNetworkAvailable(context))
            }
            networkCallback = NetworkCallbackImpl()
            val networkRequest = NetworkRequest.Builder().build()
            connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            try {
                // SDK levels above M track the system default network. Older ones register with a
                // request built from builder defaults, and runCatching swallows any failure there.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    connectivityManager?.registerDefaultNetworkCallback(networkCallback!!)
                } else {
                    runCatching {
                        connectivityManager?.registerNetworkCallback(networkRequest, networkCallback!!)
                    }
                }
            } catch (e: Throwable) {
                LogUtil.e(tag, e.toString())
            }
        } else {
            listener.onNetworkStatusChanged(isNetworkAvailable(context))
        }
    }

    /**
     * 移除网络变化监听器
     */
    @Synchronized
    fun removeListener(listener: NetWorkStatusListener?) {
        listeners?.remove(listener)
        // Only when the last listener leaves are the receiver, callback and handler released and
        // the fields nulled, so the next addListener starts a fresh registration.
        if (listeners?.size == 0) {
            listeners = null
            if (networkChangeReceiver != null) {
                try {
                    val environmentService = EnvironmentService.getInstance()
                    environmentService.context?.unregisterReceiver(networkChangeReceiver)
                } catch (e: IllegalArgumentException) {
                    LogUtil.e(tag, e.message)
                }
            }
            if (networkCallback != null) {
                try {
                    // Errors from unregistering are swallowed so the fields below are still
                    // cleared.
                    connectivityManager?.unregisterNetworkCallback(networkCallback!!)
                } catch (e: Throwable) {

                }
            }
            handler?.removeCallbacksAndMessages(null)
            networkChangeReceiver = null
            networkCallback = null
            connectivityManager = null
            handler = null
        }
    }

    private fun notifyListeners(isNetEnable: Boolean) {
        // Copies the list under the lock and calls the listeners outside it, so a callback can add
        // or remove listeners without changing the list being iterated.
        synchronized(this) { listeners?.toList() }?.forEach {
            it?.onNetworkStatusChanged(isNetEnable)
        }
    }

    interface NetWorkStatusListener {
        fun onNetworkStatusChanged(isEnable: Boolean)
    }

}

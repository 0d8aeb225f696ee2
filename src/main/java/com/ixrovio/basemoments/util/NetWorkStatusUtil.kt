/*
 * Tracks connectivity for any number of listeners from one process-wide object. The first
 * addListener registers a single NetworkCallbackImpl with ConnectivityManager, and later calls
 * only record the listener and report the current state to it. Events from the callback, or from
 * the broadcast receiver, go through notifyNetStatusChange, which posts to the main looper and
 * calls each listener from a copy of the list. When removeListener empties the list, it
 * unregisters whatever receiver and callback are held, drops pending posts and nulls all state, so
 * the next addListener starts from scratch.
 */
package com.ixrovio.basemoments.util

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

/**
 * 网络状态工具类
 */
object NetWorkStatusUtil {
    private val TAG = NetWorkStatusUtil::class.java.simpleName

    //网络状态监听集合
    private var listeners: MutableList<NetWorkStatusListener?>? = null

    //监听网络广播
    private var receiver: NetWorkChangReceiver? = null
    /**
     * Non-null from the first addListener until teardown, and it decides whether addListener
     * registers a callback or only reports the current state.
     */
    private var networkCallback: NetworkCallbackImpl? = null
    private var connectivityManager: ConnectivityManager? = null
    /**
     * Created lazily on the first notification and bound to the main looper, so listeners always
     * run on the main thread.
     */
    private var handler: Handler? = null

    /**
     * 判断当前网络状态
     *
     * @return : true 有网,false 无网
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        // A null context and no active network both give false; otherwise the active network's
        // availability decides.
        if (context != null) {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = manager.activeNetworkInfo
            if (null != info) {
                return info.isAvailable
            }
        }
        return false
    }

    /**
     * 分发网络状态改变事件
     *
     * @param isNetEnable   网络状态
     * @param networkCapabilities 网络类型信息
     */
    fun notifyNetStatusChange(isNetEnable: Boolean, networkCapabilities: NetworkCapabilities? = null) {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        // The listener list is read when the posted block runs, not when it is posted, so a
        // listener removed in between is not called.
        handler?.post {
            if (!EmptyUtil.isEmpty(listeners)) {
                // Iterating a copy lets a listener add or remove itself inside its callback
                // without breaking the loop.
                for (listener in listeners!!.toList()) {
                    listener!!.onNetStatusChange(isNetEnable, networkCapabilities)
                }
            }
        }
    }

    /**
     * 注册网络状态监听
     */
    fun addListener(listener: NetWorkStatusListener) {
        listeners = listeners ?: mutableListOf()
        if (!listeners!!.contains(listener)) {
            listeners!!.add(listener)
        }
        val environmentService = EnvironmentService.getInstance()
        val context: Context? = environmentService.context
        val version = Build.VERSION.SDK_INT
        // On first registration an offline state is reported right away, while an online state is
        // left to the new callback's onAvailable.
        if (networkCallback == null) {
            if (!isNetworkAvailable(context)) {
                listener.onNetStatusChange(isNetworkAvailable(context))
            }
            networkCallback = NetworkCallbackImpl()
            val request = NetworkRequest.Builder().build()
            // Requires the environment context to be non-null here.
            connectivityManager = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // API 24+ follows only the default network; older versions use a default-built
            // request. Registration errors are swallowed.
            if (version >= Build.VERSION_CODES.N) {
                // 7.0 以上的 api 使用 registerDefaultNetworkCallback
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
            // Later listeners get the current state at once, whether online or offline.
            listener.onNetStatusChange(isNetworkAvailable(context))
        }
    }

    /**
     * 取消网络状态监听
     */
    fun removeListener(listener: NetWorkStatusListener?) {
        // Removing null or an unknown listener leaves the list unchanged.
        listeners?.remove(listener)
        if (null != listeners && listeners!!.size == 0) {
            listeners = null
            if (null != receiver) {
                try {
                    val environmentService = EnvironmentService.getInstance()
                    val context: Context? = environmentService.context
                    // If the receiver is not registered, unregisterReceiver throws
                    // IllegalArgumentException, which is logged.
                    context?.unregisterReceiver(receiver)
                } catch (e: IllegalArgumentException) {
                    LogUtil.e(TAG, e.message)
                }
            }
            if (networkCallback != null) {
                try {
                    connectivityManager?.unregisterNetworkCallback(networkCallback!!)
                } catch (e: Throwable) {
                }
            }
            // Clears notifications that were posted but have not run, so no listener is called
            // after teardown.
            handler?.removeCallbacksAndMessages(null)
            receiver = null
            networkCallback = null
            connectivityManager = null
            handler = null
        }
    }

    /**
     * 网状状态监听回调
     */
    interface NetWorkStatusListener {
        /**
         * Capabilities are null for onAvailable, onLost and broadcast events, and are set only by
         * onCapabilitiesChanged.
         */
        fun onNetStatusChange(isEnable: Boolean, networkCapabilities: NetworkCapabilities? = null)
    }

    /**
     * 网络连接状态广播接收器
     */
    class NetWorkChangReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.log(TAG, "NetWorkStatusUtil action:" + intent.action)
            // Only the legacy connectivity broadcast is handled, and an intent without network
            // info is ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                val networkInfo: NetworkInfo? = intent.getParcelableExtra<NetworkInfo?>(ConnectivityManager.EXTRA_NETWORK_INFO)
                if (null != networkInfo) {
                    LogUtil.print("NetWorkStatusUtil NetworkInfo:$networkInfo")
                    // The state must be CONNECTED and the network must also be available,
                    // otherwise false is sent.
                    if (NetworkInfo.State.CONNECTED == networkInfo.state && networkInfo.isAvailable) {
                        LogUtil.log("TAG", getNetworkTypeName(networkInfo.type) + "连上")
                        notifyNetStatusChange(true)
                    } else {
                        LogUtil.log("TAG", getNetworkTypeName(networkInfo.type) + "断开")
                        notifyNetStatusChange(false)
                    }
                }
            }
        }

        private fun getNetworkTypeName(type: Int): String {
            when (type) {
                // Unknown types give an empty string, and the result is used only in log text.
                ConnectivityManager.TYPE_MOBILE -> return "3G网络数据"
                ConnectivityManager.TYPE_WIFI -> return "WIFI网络"
            }
            return ""
        }
    }

    /**
     * 使用 NetworkCallback 监听网络状态
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    class NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            LogUtil.log(TAG, "网络连接了")
            // onAvailable and a later validated onCapabilitiesChanged can both send true, so
            // listeners may see repeated true events.
            notifyNetStatusChange(true)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            LogUtil.log(TAG, "网络断开了")
            notifyNetStatusChange(false)
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            // 仅在网络已验证可用时分发
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    LogUtil.log(TAG, "wifi网络已连接")
                } else {
                    LogUtil.log(TAG, "移动网络已连接")
                }
                notifyNetStatusChange(true, networkCapabilities)
            }
        }
    }
}

/*
 * Tracks whether the device has a usable network and fans changes out to registered listeners on
 * the main thread. The first addListener registers one ConnectivityManager callback, and removing
 * the last listener unregisters it and clears all state, so the next add starts fresh. The
 * callback and the broadcast receiver both end in notifyNetStatusChange, which posts to a
 * main-looper handler and walks a copy of the listener list. New listeners are told the current
 * state at once, except the first, which hears only when offline.
 */
package com.ixrovio.lego.video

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
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

object NetWorkStatusUtil {

    private val tag: String = NetWorkStatusUtil::class.java.simpleName

    /**
     * Created on first add and reset to null when the last listener leaves; null means no
     * registration is active.
     */
    private var listeners: MutableList<NetWorkStatusListener>? = null

    private var receiver: NetWorkChangReceiver? = null
    /**
     * Non-null exactly while a registration has been attempted; addListener uses it to decide
     * between registering and just reporting current state.
     */
    private var networkCallback: NetworkCallbackImpl? = null
    private var connectivityManager: ConnectivityManager? = null
    private var handler: Handler? = null

    /**
     * 检查网络状态
     */
    @SuppressLint("MissingPermission")
    fun isNetworkAvailable(context: Context?): Boolean {
        // Returns false for a null context, a missing ConnectivityManager or no active network;
        // otherwise the active NetworkInfo's isAvailable.
        val patchResult = PatchDispatcher.dispatch(arrayOf(context), this, false, 12442, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(46578)
        if (context != null) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val activeNet = connectivityManager?.activeNetworkInfo
            val available = (activeNet != null && activeNet.isAvailable)
            AppMethodBeat.o(46578)
            return available
        }

        AppMethodBeat.o(46578)
        return false
    }

    private fun notifyNetStatusChange(isNetEnable: Boolean, network: NetworkCapabilities? = null) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(isNetEnable, network), this, false, 12442, 3)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(46579)

        // Created lazily and dropped on final removal, so a notification after teardown makes a
        // new handler.
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        // Posting moves delivery to the main thread, whichever thread the network callback or
        // receiver fired on.
        handler?.post {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 12441, 0).isSupported) {
                return@post
            }
            AppMethodBeat.i(46575)
            if (!EmptyUtil.isNullOrEmpty(listeners)) {
                // Iterating a copy lets a listener add or remove listeners from inside its
                // callback without breaking the loop.
                for (listener in listeners!!.toList()) {
                    listener.onNetStatusChange(isNetEnable, network)
                }
            }
            AppMethodBeat.o(46575)
        }
        AppMethodBeat.o(46579)
    }

    /**
     * 注册网络状态监听
     */
    @SuppressLint("MissingPermission")
    fun addListener(listener: NetWorkStatusListener) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(listener), this, false, 12442, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(46576)

        if (listeners == null) {
            listeners = ArrayList()
        }

        // Duplicates are ignored, so one listener gets each change once no matter how often it is
        // added.
        if (!listeners!!.contains(listener)) {
            listeners!!.add(listener)
        }

        val context = EnvironmentService.getInstance().context
        val version = Build.VERSION.SDK_INT

        if (networkCallback == null) {
            // On first registration only the offline case is reported immediately; online state
            // arrives through the callback once registered.
            if (!isNetworkAvailable(context)) {
                listener.onNetStatusChange(isNetworkAvailable(context))
            }

            networkCallback = NetworkCallbackImpl()
            val networkRequest: NetworkRequest = NetworkRequest.Builder().build()
            // 注册网络变化的监听
            connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // API 24 and up tracks the default network; older versions use an empty request, which
            // matches networks of any kind.
            if (version >= 24) {
                // Registration errors are swallowed, yet networkCallback stays set, so later adds
                // will not try to register again until all listeners are removed.
                runCatching {
                    connectivityManager?.registerDefaultNetworkCallback(networkCallback!!)
                }
            } else {
                runCatching {
                    connectivityManager?.registerNetworkCallback(networkRequest, networkCallback!!)
                }
            }
        } else {
            // Later listeners get the current state synchronously on the calling thread, true or
            // false.
            listener.onNetStatusChange(isNetworkAvailable(context))
        }
        AppMethodBeat.o(46576)
    }

    /**
     * 取消网络状态监听
     */
    fun removeListener(listener: NetWorkStatusListener?) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(listener), this, false, 12442, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(46577)

        // A null listener removes nothing but still runs the empty-list teardown check below.
        listener?.let {
            listeners?.remove(it)
        }

        // Teardown runs only when the list exists and is empty; a null list means it already ran.
        if (listeners != null && listeners!!.size == 0) {
            listeners = null
            if (receiver != null) {
                try {
                    val context = EnvironmentService.getInstance().context
                    // Unregistering a receiver that is not registered throws
                    // IllegalArgumentException, which is logged and ignored.
                    context?.unregisterReceiver(receiver)
                } catch (ex: IllegalArgumentException) {
                    LogUtil.e(tag, ex.message)
                }
            }

            networkCallback?.let {network ->
                runCatching {
                    connectivityManager?.unregisterNetworkCallback(network)
                }
            }

            // Drops posted notifications that have not run yet, so no listener is called after
            // teardown.
            handler?.removeCallbacksAndMessages(null)
            receiver = null
            networkCallback = null
            connectivityManager = null
            handler = null
        }
        AppMethodBeat.o(46577)
    }

    /**
     * Callbacks run on the main thread; network is set only for validated capability changes.
     */
    interface NetWorkStatusListener {
        /**
         * 网络状态变化
         */
        fun onNetStatusChange(isEnable: Boolean, network: NetworkCapabilities? = null)
    }

    internal class NetWorkChangReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val patchResult = PatchDispatcher.dispatch(arrayOf(context, intent), this, false, 12438, 0)
            if (patchResult.isSupported) {
                return
            }
            AppMethodBeat.i(46559)

            LogUtil.logWithTag(tag, "NetWorkStatusUtil action:" + intent.action)
            // Other actions are logged and ignored, as are broadcasts without NetworkInfo.
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                val networkInfo: NetworkInfo? = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO)
                if (null != networkInfo) {

                    LogUtil.log("NetWorkStatusUtil NetworkInfo:$networkInfo")
                    // Only connected and available counts as up; every other state, including
                    // connecting, is reported as down.
                    if (NetworkInfo.State.CONNECTED == networkInfo.state && networkInfo.isAvailable) {
                        LogUtil.logWithTag("TAG", getNetworkTypeName(networkInfo.type) + "连上")
                        notifyNetStatusChange(true)
                    } else {
                        LogUtil.logWithTag("TAG", getNetworkTypeName(networkInfo.type) + "断开")
                        notifyNetStatusChange(false)
                    }
                }
            }
            AppMethodBeat.o(46559)
        }

        /**
         * @param type 网络类型
         */
        private fun getNetworkTypeName(type: Int): String {
            // Mobile and Wi-Fi get a label for the log; other types keep the empty default.
            var typeName = ""
            when (type) {
                ConnectivityManager.TYPE_MOBILE -> {
                    typeName = "3G网络数据"
                }
                ConnectivityManager.TYPE_WIFI -> {
                    typeName = "WIFI网络"
                }
                else -> {

                }
            }
            return typeName
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    internal class NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {

        /**
         * 网络可连接
         */
        override fun onAvailable(network: Network) {
            val patchResult = PatchDispatcher.dispatch(arrayOf(network), this, false, 12440, 0)
            if (patchResult.isSupported) {
                return
            }
            AppMethodBeat.i(46571)

            // Reports true with no capabilities; a capability change for the same network can
            // follow, so listeners may see repeated true.
            super.onAvailable(network)
            LogUtil.logWithTag(tag, "网络连接了")
            notifyNetStatusChange(true)
            AppMethodBeat.o(46571)
        }

        /**
         * 网络已断开
         */
        override fun onLost(network: Network) {
            val patchResult = PatchDispatcher.dispatch(arrayOf(network), this, false, 12440, 1)
            if (patchResult.isSupported) {
                return
            }
            AppMethodBeat.i(46572)

            super.onLost(network)
            LogUtil.logWithTag(tag, "网络断开了")
            // Reported as a plain false, with no check for whether another network is still up.
            notifyNetStatusChange(false)
            AppMethodBeat.o(46572)
        }

        /**
         * 网络发生变化
         *
         * @param network 发送变化的网络
         * @param networkCapabilities 可通过此参数来判断是哪种网络
         */
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            val patchResult = PatchDispatcher.dispatch(arrayOf(network, networkCapabilities), this, false, 12440, 2)
            if (patchResult.isSupported) {
                return
            }
            AppMethodBeat.i(46574)

            super.onCapabilitiesChanged(network, networkCapabilities)
            // Unvalidated capability changes produce no notification; the transport check only
            // picks the log message.
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                // 网络类型判断
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    LogUtil.logWithTag(tag, "wifi网络已连接")
                } else {
                    LogUtil.logWithTag(tag, "移动网络已连接")
                }
                notifyNetStatusChange(true, networkCapabilities)
            }
            AppMethodBeat.o(46574)
        }
    }
}

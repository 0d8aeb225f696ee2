/*
 * Holds the long-connection settings in one process-wide object. The environment picks the host,
 * the port stays 443, and timeouts and heartbeat intervals are kept in milliseconds with fixed
 * defaults. setDeviceInfo marks the config initialized and runs each waiting init callback once; a
 * callback added after that runs at once.
 */
package com.velvatra.mercury.library.core

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 长连接配置：环境与服务地址、超时与心跳间隔（毫秒）、开关以及握手时上报的设备信息。
 * MercuryInit 在拿到服务端配置后设置；设置设备信息即视为初始化完成，并通知等待的回调。
 */
object Config {

    /**
     * Callers reach the object as Config.instance.
     */
    @JvmField
    val instance: Config = this

    enum class Env {
        DEV,
        UAT,
        RELEASE
    }

    interface ConfigInitCallback {
        fun onInit()
    }

    private const val PORT = 443

    /**
     * Defaults to RELEASE, so host() gives the release host until setEnv is called.
     */
    @Volatile
    private var env = Env.RELEASE

    @Volatile
    private var closed = false

    /**
     * Set while Mercury is stopped.
     */
    @Volatile
    private var stopped = false

    @Volatile
    private var cbcEnabled = false

    @Volatile
    private var initialized = false

    /**
     * Defaults in ms: a 25s heartbeat timeout, a 120s heartbeat in both foreground and background,
     * a 25s handshake, an 8s connect, and 180s between connect-failure reports.
     */
    private var pingTimeout = 25_000L
    private var pingInterval = 120_000L
    private var backgroundPingInterval = 120_000L
    private var handshakeTime = 25_000L
    private var connectTime = 8_000L
    private var errorInterval = 180_000L

    @Volatile
    private var deviceInfo = JSONObject()

    private val initCallbacks = CopyOnWriteArrayList<ConfigInitCallback>()

    /**
     * 应用 id，加入聊天室时上报
     */
    val appId: Int = 0

    /**
     * Read-only aliases over the settable fields; connectReportInterval and
     * connectFailReportInterval both return errorInterval.
     */
    val heartbeatTimeout: Long get() = pingTimeout
    val heartbeatInterval: Long get() = pingInterval
    val backgroundHeartbeatInterval: Long get() = backgroundPingInterval
    val handshakeTimeout: Long get() = handshakeTime
    val connectTimeout: Long get() = connectTime
    val connectReportInterval: Long get() = errorInterval

    fun setEnv(env: Env) {
        this.env = env
    }

    fun host(): String {
        return when (env) {
            Env.DEV -> "test-mercury.service.example"
            Env.UAT -> "uat-mercury.service.example"
            Env.RELEASE -> "mercury.service.example"
        }
    }

    /**
     * Used when the host does not resolve: the host name itself, so the socket resolves it once
     * more.
     */
    fun backupIp(): String = host()

    fun port(): Int = PORT

    fun setClosed(closed: Boolean) {
        this.closed = closed
    }

    fun isClosed(): Boolean = closed

    fun setStopped(stopped: Boolean) {
        this.stopped = stopped
    }

    fun setCbcEnabled(enabled: Boolean) {
        cbcEnabled = enabled
    }

    /**
     * 切到后台时是否断开长连接
     */
    fun closeInBackground(): Boolean = cbcEnabled

    fun setPingTimeout(value: Long) {
        pingTimeout = value
    }

    fun setPingInterval(value: Long) {
        pingInterval = value
    }

    fun setBackgroundPingInterval(value: Long) {
        backgroundPingInterval = value
    }

    fun setHandshakeTimeout(value: Long) {
        handshakeTime = value
    }

    fun setConnectTimeout(value: Long) {
        connectTime = value
    }

    fun setErrorInterval(value: Long) {
        errorInterval = value
    }

    fun connectFailReportInterval(): Long = errorInterval

    /**
     * 设备信息，握手时随消息体上报；设置后配置即初始化完成
     */
    fun setDeviceInfo(info: JSONObject) {
        // Stores a copy made by printing and reparsing the JSON, so later changes to the caller's
        // object do not reach the handshake. If parsing yields null, an empty object is stored
        // instead.
        deviceInfo = JSON.parseObject(info.toString()) ?: JSONObject()
        initialized = true
        for (callback in initCallbacks) {
            // A callback runs only if this thread removed it, so a callback racing with
            // addInitCallback fires once. Removing from a CopyOnWriteArrayList while iterating
            // over it is allowed.
            if (initCallbacks.remove(callback)) {
                callback.onInit()
            }
        }
    }

    fun getConfigJson(): JSONObject = deviceInfo

    /**
     * Returns a shallow HashMap copy, so changing the map's top-level entries leaves the stored
     * device info untouched.
     */
    fun handShakeParams(): Map<String, Any> = HashMap(deviceInfo)

    fun isInitialized(): Boolean = initialized

    fun addInitCallback(callback: ConfigInitCallback) {
        if (!initCallbacks.contains(callback)) {
            initCallbacks.add(callback)
        }
        // Runs the callback at once when the config is already initialized; the remove guards
        // against setDeviceInfo running it too.
        if (initialized && initCallbacks.remove(callback)) {
            callback.onInit()
        }
    }

    fun removeInitCallback(callback: ConfigInitCallback) {
        initCallbacks.remove(callback)
    }
}

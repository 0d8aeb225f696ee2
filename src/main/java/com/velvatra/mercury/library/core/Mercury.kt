/*
 * Mercury is a singleton that owns one Tunnel, fans its status and message events out to a
 * callback plus a listener list each, and routes server messages by command. start() must run
 * before anything is sent: it builds the tunnel, wires its listeners and asks it to connect, while
 * stop() closes the socket and unregisters receivers. login() sends user info at once when the
 * socket is ACTIVE and otherwise parks it in pendingAccessMessage. syncSessionInfo() stores a
 * timeout job and callback under a request id in pendingRequests, and the message listener
 * completes and removes that entry when a response carrying the id arrives.
 */
package com.velvatra.mercury.library.core

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dianping.logan.Logan
import com.velvatra.environment.EnvironmentService
import com.velvatra.mercury.library.chatroom.ChatRoom
import com.velvatra.mercury.library.core.log.MercuryLogger
import com.velvatra.mercury.library.im.GroupInterface
import com.velvatra.mercury.library.socket.model.SocketStatus
import com.velvatra.mercury.library.tunnel.Tunnel
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.mercury.library.tunnel.model.MercuryUserInfo
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.mercury.library.tunnel.util.AccessMessageBuilder
import com.velvatra.mercury.library.tunnel.util.CoroutinePool
import com.velvatra.mercury.library.util.NetworkReceiver
import com.velvatra.mercury.library.whiteboard.WhiteBoard
import com.velvatra.monitor.MyMonitorService
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum
import com.velvatra.util.app.AppLifecycleManager
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object Mercury : AppLifecycleManager.AppStatusListener {
    /**
     * Callers reach the object as Mercury.instance.
     */
    @JvmField
    val instance: Mercury = this

    /**
     * Null until start() runs; every send path uses a safe call, so sends made before start() do
     * nothing.
     */
    var tunnel: Tunnel? = null
        private set
    var statusCallback: ((TunnelStatus) -> Unit)? = null
    private val statusListeners = ArrayList<((TunnelStatus) -> Unit)>()
    var messageCallback: ((MercuryMessage) -> Unit)? = null
    private val messageListeners = ArrayList<((MercuryMessage) -> Unit)>()
    var rawCallback: ((ByteArray) -> Unit)? = null
    /**
     * Guards start() and stop() with compareAndSet, so each transition's setup or teardown runs
     * once.
     */
    val running = AtomicBoolean(false)
    var status = TunnelStatus.IDLE

    var userInfo: MercuryUserInfo? = null
        private set

    @Volatile
    private var uid: String? = null

    @Volatile
    private var deviceId: String? = null

    /**
     * Holds the user-info message that login() built while the socket was not ACTIVE; a logout in
     * that state clears it.
     */
    var pendingAccessMessage: AccessMessage? = null
    fun init() {
    }

    internal fun start() {
        // Only the false-to-true transition runs the setup, so a second start() without a stop()
        // is ignored.
        if (running.compareAndSet(false, true)) {
            registerLifecycle()
            NetworkReceiver.register(EnvironmentService.getInstance().context)
            tunnel = Tunnel(0)
            // statusCallback runs first, then each status listener, and only then is status
            // updated, so the callbacks still see the previous value in the field.
            tunnel?.statusListener = {
                statusCallback?.invoke(it)
                statusListeners.forEach { listener -> listener.invoke(it) }
                this.status = it
            }
            tunnel?.messageListener = { msg ->
                messageCallback?.invoke(msg)
                messageListeners.forEach { it.invoke(msg) }
                if (msg.command == CommandEnum.SERVER_PUSH.command) {
                    var dispatch = false
                    val type = JSON.parse(msg.body)
                    if (type is JSONObject && type["type"] == "monitorPushLog") {
                        val data = type["data"]
                        // Exceptions from writing the log are swallowed, and the push still counts
                        // as handled.
                        try {
                            if (data is JSONObject) {
                                Logan.j(data)
                            }
                        } catch (e: Exception) {
                        }
                        dispatch = true
                    }
                    if (!dispatch) {
                        rawCallback?.invoke(msg.body!!)
                        rawListeners.forEach { it.invoke(msg.body!!) }
                    }
                } else if (msg.command == CommandEnum.SERVER_IM_GROUP.command) {
                    // Each CHATROOM extended header holds JSON with a "groupid"; every
                    // GroupInterface instance gets that group id with the body, once per such
                    // header.
                    msg.extendHeaders?.forEach { h ->
                        if (h.type == NextHeaderEnum.CHATROOM.type) {
                            val str = String(h.data)
                            val jsonObject = JSON.parse(str)
                            val groupId = (jsonObject as JSONObject).getString("groupid")
                            GroupInterface.instances.forEach { g ->
                                val body = msg.body
                                body?.let { g.listener?.invoke(groupId, it) }
                            }
                        }
                    }
                } else if (msg.command == CommandEnum.SERVER_IM_SYNC_SESSIONS.command) {
                    // The REQ_RESP_ID header text is the request id that syncSessionInfo sent; a
                    // match gets success with the body and its timeout job is cancelled, and the
                    // key is removed whether or not it matched.
                    msg.extendHeaders?.forEach { h ->
                        if (h.type == NextHeaderEnum.REQ_RESP_ID.type) {
                            val key = String(h.data)
                            val requestObject = pendingRequests[key]
                            if (requestObject != null) {
                                requestObject.second.invoke(true, msg.body)
                                requestObject.first.cancel()
                            }
                            pendingRequests.remove(key)
                        }
                    }

                }

            }
            tunnel?.logListener = { MercuryLogger.log(this, 0, it) }
            tunnel?.statsCallback = { command, code, sampleRate, timeConsumed ->
                reportMetric(command, code, sampleRate, timeConsumed)
            }
            tunnel?.requestConnectWithoutReset()
        }
    }


    fun stop() {
        // The lifecycle listener is unregistered even when not running; the receiver, config flag
        // and socket close run only on the true-to-false transition.
        val stopped = running.compareAndSet(true, false)
        unregisterLifecycle()
        if (stopped) {
            NetworkReceiver.unregister(EnvironmentService.getInstance().context)
            Config.setStopped(true)
            tunnel?.closeSocket(true)
        }
    }


    internal fun send(message: AccessMessage) {
        tunnel?.send(message)
    }

    internal fun sendBody(body: ByteArray) {
        tunnel?.send(AccessMessageBuilder.instance.buildP2pMessage(body))
    }

    fun syncSessionInfo(body: ByteArray, accessToken: String, lambda: (Boolean, ByteArray?) -> Unit) {
        // Ids count up from 1, so the first call uses the key "1" both in the map and in the
        // outgoing message.
        val reqId = requestCounter.incrementAndGet()
        // Reports failure to the caller if no response arrives within timeoutMillis
        val job = CoroutinePool.scope.launch {
            delay(timeoutMillis)
            val requestObject = pendingRequests[reqId.toString()]
            requestObject?.second?.invoke(false, null)
            pendingRequests.remove(reqId.toString())
        }
        // The entry is stored right after the launch; after timeoutMillis the job finds it if no
        // response came, reports (false, null) and removes it.
        pendingRequests[reqId.toString()] = Pair(job, lambda)
        this.tunnel?.send(AccessMessageBuilder.instance.buildSyncSessionsMessage(body, reqId.toString(), accessToken))
    }


    /**
     * userInfo is always replaced, but uid is cleared on logout so getExtraInfo reports no user
     * afterwards.
     */
    fun login(uid: String, isLogout: Boolean, sessionId: Int, accId: String, accessToken: String) {
        userInfo = MercuryUserInfo(accessToken, uid, isLogout)
        this.uid = if (isLogout) null else uid
        val userInfoMsg = AccessMessageBuilder.instance.buildUserInfoMessage(uid, isLogout, sessionId, accId, accessToken)
        if (tunnel?.status == SocketStatus.ACTIVE) {
            tunnel?.send(userInfoMsg)
        } else if (!isLogout) {
            pendingAccessMessage = userInfoMsg
        } else {
            pendingAccessMessage = null
        }
    }

    /**
     * Receives SERVER_PUSH bodies that were not handled as monitor log pushes.
     */
    private val rawListeners = ArrayList<((ByteArray) -> Unit)>()
    /**
     * 添加一个rawlistener，调用者需要记得在不需要的时候removeRawListener
     */
    fun addRawListener(lambda: (ByteArray) -> Unit) {
        rawListeners.add(lambda)
    }
    fun removeRawListener(lambda: (ByteArray) -> Unit) {
        rawListeners.remove(lambda)
    }

    /**
     * uid comes from the field, else from userInfo unless it marks a logout; deviceId comes from
     * the field, then config key "d", then EnvironmentService, where a thrown error gives null.
     * Missing values become empty strings, e.g. a logged-out user with no device id gives
     * {"uid":"","did":""}.
     */
    fun getExtraInfo(): String {
        val config = Config.getConfigJson()
        var uid = this.uid
        if (uid == null) {
            uid = this@Mercury.userInfo?.let {
                if (it.isLogout) {
                    null
                } else {
                    it.uid
                }
            }
        }
        var deviceId: String? = this.deviceId
        if (deviceId == null) {
            deviceId = config.getString("d")
        }

        if (deviceId == null) {
            deviceId = try {
                EnvironmentService.getInstance().deviceId
            } catch (e: Throwable) {
                null
            }
        }
        return JSON.toJSONString(JSONObject().apply {
            this["uid"] = uid ?: ""
            this["did"] = deviceId ?: ""
        })
    }

    /**
     * timeConsumed is narrowed with toInt(), and getExtraInfo() is computed separately for the
     * report and for the log line; exceptions and errors are printed and not rethrown.
     */
    fun reportMetric(command: String, code: Int, sampleRate: String, timeConsumed: Long) {
        try {
            MyMonitorService.getInstance().reportExtended(
                    0L,
                    command,
                    0,
                    0,
                    code,
                    0,
                    0,
                    timeConsumed.toInt(),
                    sampleRate,
                    getExtraInfo()
            )
            MercuryLogger.log(this, 0, "command: $command, code: $code, timeConsumed: $timeConsumed, sampleRate: $sampleRate, catExtra: ${getExtraInfo()}")
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }

    /**
     * Default wait of 25000 ms, that is 25 seconds, before a sync request is reported as failed.
     */
    var timeoutMillis = 25000L
        private set
    private val requestCounter = AtomicInteger(0)
    /**
     * Maps a request id string to its timeout job and result callback; both the response path and
     * the timeout remove the entry.
     */
    private val pendingRequests = HashMap<String, Pair<Job, ((Boolean, ByteArray?) -> Unit)>>()

    override fun onForeground() {
        // Checks nothing until start() has run; afterwards, if the tunnel is not ACTIVE on return
        // to the foreground, it calls requestConnect(false).
        if (!running.get() || tunnel == null) {
            MercuryLogger.log(this, 0, "skipping onForeground connection check")
            return
        }

        val isConnected = tunnel?.status == SocketStatus.ACTIVE
        MercuryLogger.log(this, 0, "Foreground connection check: connected=$isConnected")

        if (!isConnected) {
            MercuryLogger.log(this, 0, "Connection inactive on foreground, attempting to reconnect")
            tunnel?.requestConnect(false)
        }
    }

    override fun onBackground() {}
    override fun onExit() {}

    fun registerLifecycle() {
        AppLifecycleManager.getInstance().registerAppStatusListener(this)
    }

    fun unregisterLifecycle() {
        AppLifecycleManager.getInstance().unregisterAppStatusListener(this)
    }

    /**
     * Resets the chat room and whiteboard modules.
     */
    fun resetSubModules() {
        ChatRoom.instance.reset()
        WhiteBoard.instance.disconnect()
    }

    override fun toString(): String {
        // Keeps only the text after the last dot, e.g.
        // "com.velvatra.mercury.library.core.Mercury@1a2b" becomes "Mercury@1a2b".
        val name = super.toString()
        return name.substring(name.lastIndexOf(".") + 1)
    }
}

/*
 * Runs one shared chat-room tunnel and routes its traffic to the per-room handlers kept in
 * ChatRoomInterface. start() builds the Tunnel once, attaches status, message, log and stats
 * listeners, then asks it to connect; reset() releases it so a later start() can build a fresh
 * one. Status changes update tunnelStatus, reach every room's tunnelStatusCallback, and on
 * handshake success run the call stored by doOnInit. Incoming server commands are matched by
 * command, and the room id is read from chat-room extension headers before that room's callbacks
 * fire.
 */
package com.velvatra.mercury.library.chatroom

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.mercury.library.chatroom.model.ChatRoomMessageModel
import com.velvatra.mercury.library.core.Mercury
import com.velvatra.mercury.library.core.log.MercuryLogger
import com.velvatra.mercury.library.socket.model.SocketStatus
import com.velvatra.mercury.library.tunnel.Tunnel
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum
import com.velvatra.util.app.AppLifecycleManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.text.Charsets

object ChatRoom : AppLifecycleManager.AppStatusListener {
    /**
     * Callers reach the object as ChatRoom.instance.
     */
    @JvmField
    val instance: ChatRoom = this

    /**
     * Non-null only between a successful start() and reset(); callers outside this object can read
     * it but not replace it.
     */
    var tunnel: Tunnel? = null
        private set
    /**
     * Last status pushed by the tunnel's status listener. It is compared against HANDSHAKE_SUCCESS
     * to decide whether doOnInit can run its call at once.
     */
    var tunnelStatus = TunnelStatus.IDLE
    /**
     * Holds only the latest call given to doOnInit. It is kept after running, so it runs again on
     * every later HANDSHAKE_SUCCESS status.
     */
    var pendingCall: (() -> Unit)? = null
        private set
    /**
     * Guards start() so the tunnel and its listeners are set up once until reset() clears the
     * flag.
     */
    private val started = AtomicBoolean(false)

    /**
     * Like every method here, it first asks PatchDispatcher and returns without running its own
     * body when the result reports isSupported.
     */
    fun sendMessage(accessMessage: AccessMessage) {
        if (PatchDispatcher.dispatch(
                arrayOf(accessMessage),
                this,
                false,
                17329,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(48031);
        // Before start() or after reset() the tunnel is null and the message is dropped without
        // error.
        tunnel?.send(accessMessage)
        AppMethodBeat.o(48031);
    }

    /**
     * Stores the call and runs it either now or when the next handshake succeeds. Two calls before
     * a handshake keep only the second.
     */
    fun doOnInit(call: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf(call), this, false, 17329, 2).isSupported) {
            return
        }
        AppMethodBeat.i(48038);
        MercuryLogger.log(this, 2,
            "doOnInit called, tunnelStatus=$tunnelStatus, isStarted=${started.get()}, hasPendingCall=${pendingCall != null}")
        // The call runs here and is still stored, so a later reconnect that reaches
        // HANDSHAKE_SUCCESS runs it again through the status listener.
        if (tunnelStatus == TunnelStatus.HANDSHAKE_SUCCESS) {
            MercuryLogger.log(this, 2, "doOnInit execute immediately (handshake success)")
            pendingCall = call
            call.invoke()
            // Each exit path closes the AppMethodBeat.i call made at entry, which is why this
            // early return repeats it.
            AppMethodBeat.o(48038);
            return
        }

        pendingCall = call

        // An already started tunnel is restarted rather than rebuilt, because start() would do
        // nothing while the flag is set.
        if (started.get()) {
            MercuryLogger.log(this, 2, "doOnInit wait for handshake, trigger reStart()")
            tunnel?.restart()
        } else {
            MercuryLogger.log(this, 2, "doOnInit wait for handshake, trigger start()")
            start()
        }
        AppMethodBeat.o(48038);
    }

    fun registerAppListener() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                17329,
                4
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(48042);
        AppLifecycleManager.getInstance().addAppStatusListener(this)
        AppMethodBeat.o(48042);
    }

    fun start() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                17329,
                3
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(48040);
        // compareAndSet lets only the first of concurrent or repeated calls build the tunnel; the
        // others fall through to the closing AppMethodBeat call.
        if (started.compareAndSet(false, true)) {
            registerAppListener()
            tunnel = Tunnel(2)
            // Inside these lambdas `this` is the ChatRoom object, so the guard and logging behave
            // as in the outer methods.
            tunnel?.statusListener = setStatusListener@{ status ->
                if (PatchDispatcher.dispatch(
                        arrayOf(status),
                        this,
                        false,
                        17325,
                        0
                    ).isSupported
                ) {
                    return@setStatusListener
                }
                AppMethodBeat.i(47970);
                tunnelStatus = status
                // Every registered room hears every status, since the tunnel is shared by all
                // rooms.
                ChatRoomInterface.getRooms().forEach {
                    it.value.tunnelStatusCallback?.invoke(status)
                }
                // This is the step that runs the call queued by doOnInit once the handshake
                // completes.
                if (tunnelStatus == TunnelStatus.HANDSHAKE_SUCCESS) {
                    pendingCall?.invoke()
                }
                AppMethodBeat.o(47970);
            }
            tunnel?.messageListener = setMessageListener@{
                if (PatchDispatcher.dispatch(
                        arrayOf(it),
                        this,
                        false,
                        17326,
                        0
                    ).isSupported
                ) {
                    return@setMessageListener
                }
                AppMethodBeat.i(47988);
                // Each branch walks extendHeaders, uses only CHATROOM-type headers, and decodes
                // the header bytes as UTF-8 JSON holding "roomid". Null extendHeaders, another
                // header type, or an unknown room id means nothing is invoked.
                when {
                    // A join reply cancels the room's pending enterJob before passing the body's
                    // "code" and "message" to enterCallback.
                    it.command == CommandEnum.SERVER_CHATROOM_JOIN.command -> it.extendHeaders?.forEach { header ->
                        if (header.type == NextHeaderEnum.CHATROOM.type) {
                            val bodyData = JSON.parse(String(header.data, Charsets.UTF_8)) as JSONObject
                            val roomId = bodyData.getString("roomid")
                            // Inside this let, `it` is still the incoming message, because the
                            // header and room lambdas both name their parameters.
                            ChatRoomInterface[roomId]?.let { chatRoomInterface ->
                                chatRoomInterface.enterJob?.cancel()
                                val data = JSON.parse(it.body) as JSONObject
                                val code = data.getIntValue("code")
                                val message = data.getString("message")
                                chatRoomInterface.enterCallback?.invoke(code, message)
                            }
                        }
                    }
                    // Mirrors the join branch for leave replies, cancelling exitJob and calling
                    // exitCallback.
                    it.command == CommandEnum.SERVER_CHATROOM_LEAVE.command -> it.extendHeaders?.forEach { header ->
                        if (header.type == NextHeaderEnum.CHATROOM.type) {
                            val bodyData = JSON.parse(String(header.data, Charsets.UTF_8)) as JSONObject
                            val roomId = bodyData.getString("roomid")
                            ChatRoomInterface[roomId]?.let { chatRoomInterface ->
                                chatRoomInterface.exitJob?.cancel()
                                val data = JSON.parse(it.body) as JSONObject
                                val code = data.getIntValue("code")
                                val message = data.getString("message")
                                chatRoomInterface.exitCallback?.invoke(code, message)
                            }
                        }
                    }
                    // Regular room messages go to messageCallback; a message with a null body is
                    // skipped.
                    it.command == CommandEnum.SERVER_CHATROOM_SEND.command -> it.extendHeaders?.forEach { header ->
                        if (header.type == NextHeaderEnum.CHATROOM.type) {
                            val bodyData = JSON.parse(String(header.data, Charsets.UTF_8)) as JSONObject
                            val roomId = bodyData.getString("roomid")
                            val ext = bodyData.getJSONObject("ext")
                            // getInteger returns a nullable Integer, so a missing "ack" gives
                            // false, 1 gives true, and 2 gives false.
                            val ack = bodyData.getInteger("ack") == 1
                            ChatRoomInterface[roomId]?.let { chatRoomInterface ->
                                it.body?.let { body ->
                                    val model = ChatRoomMessageModel(body, roomId, ack, ext?.toMap())
                                    chatRoomInterface.messageCallback?.invoke(model)
                                }
                            }
                        }
                    }
                    // Built exactly like the send branch, but the model goes to notifyCallback
                    // instead of messageCallback.
                    it.command == CommandEnum.SERVER_CHATROOM_SEND_SIGNAL.command -> it.extendHeaders?.forEach { header ->
                        if (header.type == NextHeaderEnum.CHATROOM.type) {
                            val bodyData = JSON.parse(String(header.data, Charsets.UTF_8)) as JSONObject
                            val roomId = bodyData.getString("roomid")
                            val ext = bodyData.getJSONObject("ext")
                            val ack = bodyData.getInteger("ack") == 1
                            ChatRoomInterface[roomId]?.let { chatRoomInterface ->
                                it.body?.let { body ->
                                    val model = ChatRoomMessageModel(body, roomId, ack, ext?.toMap())
                                    chatRoomInterface.notifyCallback?.invoke(model)
                                }
                            }
                        }
                    }
                    // Kick notices are not wrapped in a model; the room id and raw body go
                    // straight to dataCallback.
                    it.command == CommandEnum.SERVER_CHATROOM_KICK.command -> it.extendHeaders?.forEach { header ->
                        if (header.type == NextHeaderEnum.CHATROOM.type) {
                            val bodyData = JSON.parse(String(header.data, Charsets.UTF_8)) as JSONObject
                            val roomId = bodyData.getString("roomid")
                            ChatRoomInterface[roomId]?.let { chatRoomInterface ->
                                it.body?.let { body ->
                                    chatRoomInterface.dataCallback?.invoke(roomId, body)
                                }
                            }
                        }
                    }
                }
                AppMethodBeat.o(47988);
            }
            // Tunnel log lines are forwarded to MercuryLogger under this object's name.
            tunnel?.logListener = setLogListener@{
                if (PatchDispatcher.dispatch(arrayOf(it), this, false, 17327, 0).isSupported) {
                    return@setLogListener
                }
                AppMethodBeat.i(47999);
                MercuryLogger.log(this, 2, it)
                AppMethodBeat.o(47999);
            }
            // Stats from the tunnel are passed unchanged to Mercury's metric reporting.
            tunnel?.statsCallback = setStatsCallback@{ command, code, sampleRate, duration ->
                if (PatchDispatcher.dispatch(
                        arrayOf(command, code, sampleRate, duration),
                        this,
                        false,
                        17328,
                        0
                    ).isSupported
                ) {
                    return@setStatsCallback
                }
                AppMethodBeat.i(48017);
                Mercury.instance.reportMetric(command, code, sampleRate, duration)
                AppMethodBeat.o(48017);
            }
            // Connecting comes last so that the first status and message events already find their
            // listeners attached.
            tunnel?.requestConnectWithoutReset()
        }
        AppMethodBeat.o(48040);
    }

    fun unregisterAppListener() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                17329,
                5
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(48045);
        AppLifecycleManager.getInstance().removeAppStatusListener(this)
        AppMethodBeat.o(48045);
    }

    /**
     * 将预保留的Tunnel和AppListener进行释放
     */
    fun reset() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 17329, 6).isSupported) {
            return
        }
        AppMethodBeat.i(48048);
        // Unregistering first stops onForeground from restarting a tunnel that is being released.
        unregisterAppListener()
        // Clearing the flag lets the next start() or doOnInit build a new tunnel; pendingCall is
        // left as it is and will run after the next handshake.
        started.getAndSet(false)
        tunnelStatus = TunnelStatus.IDLE
        // release(true) runs before the field is nulled, so the old tunnel is released while it is
        // still reachable here.
        tunnel?.release(true)
        tunnel = null
        AppMethodBeat.o(48048);
    }

    override fun toString(): String {
        val result = PatchDispatcher.dispatch(
            arrayOf(),
            this,
            false,
            17329,
            7
        )
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(48049);
        // Keeps only the text after the last dot, e.g.
        // "com.velvatra.mercury.library.chatroom.ChatRoom@1b2c3d" becomes "ChatRoom@1b2c3d".
        val key = super.toString().run {
            substring(lastIndexOf(".") + 1)
        }
        AppMethodBeat.o(48049);
        return key
    }

    override fun onForeground() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                17329,
                8
            ).isSupported
        ) {
            return
        }
        // Reconnects only when start() has run, the tunnel exists and its socket status is
        // anything but ACTIVE. This checks tunnel.status, a SocketStatus, not the tunnelStatus
        // field.
        AppMethodBeat.i(48050);
        // backToForeground
        if (started.get() && tunnel != null && tunnel?.status != SocketStatus.ACTIVE) {
            MercuryLogger.log(this, 2, "Chatroom disconnected on foreground, attempting to reconnect")
            tunnel?.restart()
        }
        AppMethodBeat.o(48050);
    }

    /**
     * Going to the background leaves the tunnel untouched; only foreground changes trigger work.
     */
    override fun onBackground() {
    }

    override fun onExit() {
    }
}

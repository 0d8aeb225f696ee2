/*
 * Keeps a single signalling Tunnel for whiteboard traffic and routes its callbacks. connect()
 * builds the tunnel once per connected cycle, guarded by an atomic flag, wires the status,
 * message, log and stats listeners, then starts connecting. disconnect() clears the flag and
 * releases the tunnel so connect() can run again. Incoming messages are dispatched by command to
 * callbacks held in WhiteBoardInterface, always against its current conference. whenConnected runs
 * a block at once when the flag is set, or otherwise stores it to fire on HANDSHAKE_SUCCESS.
 */
package com.velvatra.mercury.library.whiteboard

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.mercury.library.core.Mercury
import com.velvatra.mercury.library.core.log.MercuryLogger
import com.velvatra.mercury.library.tunnel.Tunnel
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.global.CommandEnum
import java.util.concurrent.atomic.AtomicBoolean

object WhiteBoard {
    /**
     * Callers reach the object as WhiteBoard.instance.
     */
    @JvmField
    val instance: WhiteBoard = this

    var tunnel: Tunnel? = null
    var statusListener: ((TunnelStatus) -> Unit)? = null
    var messageListener: ((MercuryMessage) -> Unit)? = null
    var onHandshake: (() -> Unit)? = null
    /**
     * Set as soon as connect() begins, not when the handshake succeeds; it mainly stops a second
     * tunnel from being built.
     */
    private val connected = AtomicBoolean(false)

    var status = TunnelStatus.IDLE

    fun whenConnected(call: () -> Unit) {
        // Clearing first drops any block stored by an earlier call, so only the latest waiting
        // block can fire.
        onHandshake = null
        if (connected.get()) {
            call()
        } else {
            onHandshake = call
            connect()
        }
    }

    fun disconnect() {
        // Resetting the flag lets a later connect() build a fresh tunnel.
        connected.getAndSet(false)
        status = TunnelStatus.IDLE
        this.tunnel?.release(true)
        this.tunnel = null
    }

    fun send(accessMessage: AccessMessage) {
        // Does nothing when there is no tunnel, for example before connect() or after
        // disconnect().
        this.tunnel?.send(accessMessage)
    }

    /**
     * 直接建立白板信令长连接
     */
    fun connect() {
        // compareAndSet means repeated or concurrent calls create just one tunnel until
        // disconnect() resets the flag.
        if (connected.compareAndSet(false, true)) {
            this.tunnel = Tunnel(1)
            this.tunnel?.statusListener = setStatusListener@{
                this.status = it
                statusListener?.invoke(it)
                // The stored block runs once and is then cleared, so a later HANDSHAKE_SUCCESS
                // does not run it again.
                if (this.status == TunnelStatus.HANDSHAKE_SUCCESS) {
                    onHandshake?.invoke()
                    onHandshake = null
                }
            }
            this.tunnel?.messageListener = setMessageListener@{
                messageListener?.invoke(it)

                if (it.command == CommandEnum.SERVER_WHITEBOARD_CREATE.command) {//创建白板
                    // Every reply branch ignores the message when no conference is current.
                    val conference = WhiteBoardInterface.currentConference ?: return@setMessageListener
                    // The reply has arrived, so the pending reserve job is cancelled.
                    WhiteBoardInterface.reserveJob?.cancel()

                    val o = JSON.parse(it.body) as JSONObject
                    val c = o.getIntValue("c")
                    // A body of {"c":0} reports success with a null error; any other code, such as
                    // {"c":5,"m":"x"}, reports RTSError(5, "x").
                    if (c == 0) {
                        WhiteBoardInterface.reserveCallback?.invoke(conference, null)
                    } else {
                        val m = o.getString("m")
                        WhiteBoardInterface.reserveCallback?.invoke(conference, RTSError(c, m))
                    }
                } else if (it.command == CommandEnum.SERVER_WHITEBOARD_JOIN.command) {//加入白板
                    val conference = WhiteBoardInterface.currentConference ?: return@setMessageListener
                    WhiteBoardInterface.joinJob?.cancel()

                    val o = JSON.parse(it.body) as JSONObject
                    val c = o.getIntValue("c")
                    if (c == 0) {
                        WhiteBoardInterface.joinCallback?.invoke(conference, null)
                    } else {
                        val m = o.getString("m")
                        WhiteBoardInterface.joinCallback?.invoke(conference, RTSError(c, m))
                    }
                } else if (it.command == CommandEnum.SERVER_WHITEBOARD_SEND.command) {//白板数据
                    val conference = WhiteBoardInterface.currentConference ?: return@setMessageListener
                    // Whiteboard data goes to the conference's dataHandler unparsed; a null body
                    // is skipped.
                    it.body?.let { body ->
                        conference.dataHandler.invoke(RTSConferenceData(conference, body, String()))
                    }

                } else if (it.command == CommandEnum.SERVER_WHITEBOARD_LEAVE.command) {//离开白板
                    val conference = WhiteBoardInterface.currentConference ?: return@setMessageListener

                    // Leave replies use the same c/m convention but report through
                    // conferenceCallback.
                    val o = JSON.parse(it.body) as JSONObject
                    val c = o.getIntValue("c")
                    if (c == 0) {
                        WhiteBoardInterface.conferenceCallback?.invoke(conference, null)
                    } else {
                        val m = o.getString("m")
                        WhiteBoardInterface.conferenceCallback?.invoke(conference, RTSError(c, m))
                    }
                } else if (it.command == CommandEnum.SERVER_WHITEBOARD_DISMISS.command) {//解散白板
                    val conference = WhiteBoardInterface.currentConference ?: return@setMessageListener

                    // Dismiss replies report through errorCallback with the same c/m convention.
                    val o = JSON.parse(it.body) as JSONObject
                    val c = o.getIntValue("c")
                    if (c == 0) {
                        WhiteBoardInterface.errorCallback?.invoke(conference, null)
                    } else {
                        val m = o.getString("m")
                        WhiteBoardInterface.errorCallback?.invoke(conference, RTSError(c, m))
                    }
                }
            }
            this.tunnel?.logListener = setLogListener@{
                // The log is tagged with this object, whose name comes from toString().
                MercuryLogger.log(WhiteBoard, 1, it)
            }
            this.tunnel?.statsCallback = setStatsCallback@{ command, code, sampleRate, duration ->
                Mercury.instance.reportMetric(command, code, sampleRate, duration)
            }
            // Status changes from this request return through the statusListener wired above.
            this.tunnel?.requestConnectWithoutReset()
        }
    }

    /**
     * Keeps only the text after the last dot of the default name, which drops the package prefix.
     */
    override fun toString(): String {
        val str = super.toString()
        val indexOf = str.lastIndexOf(".")
        return str.substring(indexOf + 1)
    }
}

/*
 * Owns one Tunnel connection and passes its events on to the rest of the library. start creates
 * the tunnel once, wires its status, message, log and monitor callbacks, then connects; stop and
 * reconnect act on that same tunnel. A status change goes to statusCallback, then to each status
 * listener, and is then stored in status, which reconnect reads. Each incoming message goes to
 * messageCallback first and is then routed by command: server pushes go to rawCallback and the
 * data listeners unless they are log upload requests, group messages go to every GroupInterface,
 * and session sync replies go to the lambda from the latest sendBytes call.
 */
package com.velvatra.mercury.library.core

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dianping.logan.Logan
import com.dianping.logan.UploadModel
import com.velvatra.mercury.library.core.log.MercuryLogger
import com.velvatra.mercury.library.im.GroupInterface
import com.velvatra.mercury.library.socket.model.SocketStatus
import com.velvatra.mercury.library.tunnel.Tunnel
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.mercury.library.tunnel.util.AccessMessageBuilder
import com.velvatra.monitor.MyMonitorService
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum
import org.json.JSONArray
import org.json.JSONException
import java.util.concurrent.atomic.AtomicBoolean

internal class MercuryInstance {

    var tunnel: Tunnel? = null
    var statusCallback: ((TunnelStatus) -> Unit)? = null
    /**
     * Holds only the latest non-discardable access message built while the socket was not active;
     * a later one replaces it.
     */
    var pendingMessage: AccessMessage? = null
    var messageCallback: ((MercuryMessage) -> Unit)? = null
    var rawCallback: ((ByteArray) -> Unit)? = null
    /**
     * Listeners run in the order they were added, and removal only works when the same lambda
     * instance that was added is passed.
     */
    private var statusListeners = ArrayList<(TunnelStatus) -> Unit>()
    private var dataListeners = ArrayList<(ByteArray) -> Unit>()
    /**
     * Replaced on every sendBytes call, so only the newest caller receives SERVER_IM_SYNC_SESSIONS
     * bodies.
     */
    private var replyListener: ((ByteArray) -> Unit)? = null
    /**
     * Lets only one of several start calls create a tunnel, and only one of several stop calls
     * close it.
     */
    val started = AtomicBoolean(false)
    /**
     * Updated only after every listener has seen the new status, so a listener that reads it
     * during its callback still sees the previous value.
     */
    var status = TunnelStatus.IDLE

    fun sendMessage(accessMessage: AccessMessage) {
        tunnel?.sendMessage(accessMessage)
    }

    /**
     * Sends at once only when the socket is ACTIVE; otherwise a discardable message is dropped and
     * a non-discardable one is parked in pendingMessage.
     */
    fun sendAccessMessage(uid: String, discardable: Boolean, type: Int) {
        val message = AccessMessageBuilder.buildAccessMessage(uid, discardable, type)
        if (tunnel?.socketStatus == SocketStatus.ACTIVE) {//可用状态发送access消息
            tunnel?.sendMessage(message)
        } else if (!discardable) {
            pendingMessage = message
        }
    }

    fun start() {
        if (started.compareAndSet(false, true)) {
            tunnel = Tunnel(0)
            tunnel?.setStatusCallback {
                statusCallback?.invoke(it)
                statusListeners.forEach { lambda ->
                    lambda.invoke(it)
                }
                status = it
            }
            tunnel?.setMessageCallback {
                it.let {
                    messageCallback?.invoke(it)
                }
                if (it.command == CommandEnum.SERVER_PUSH.command) {
                    var isMonitor = false
                    // Only a JSON object whose type is monitorPushLog counts as a log upload
                    // request; any other body falls through to the listeners.
                    val json = JSON.parse(it.body)
                    if (json is JSONObject) {
                        val type = json["type"]
                        // log upload requests are consumed here and not passed on to the data listeners
                        if ("monitorPushLog" == type) {
                            val data = json["data"]
                            if (data is JSONObject) {
                                try {
                                    // monitorTime holds a JSON array encoded as a string, so it is
                                    // parsed a second time with org.json; each entry becomes one
                                    // UploadModel with the same traceId, so two times give two
                                    // models.
                                    val monitorPushLogTimeList = JSONArray(data["monitorTime"] as String)
                                    val models = ArrayList<UploadModel>()
                                    for (index in 0 until monitorPushLogTimeList.length()) {
                                        val monitorPushLogTime = monitorPushLogTimeList[index] as String
                                        val model = UploadModel()
                                        model.b = data["traceId"] as String?
                                        model.a = monitorPushLogTime
                                        models.add(model)
                                    }
                                    Logan.a(models)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                            // Set even when data is missing or parsing fails, so a malformed log
                            // request still never reaches the data listeners.
                            isMonitor = true
                        }
                    }
                    if (!isMonitor) {
                        rawCallback?.invoke(it.body)
                        dataListeners.forEach { lambda ->
                            lambda.invoke(it.body)
                        }
                    }
                } else if (it.command == CommandEnum.SERVER_IM_GROUP.command) {
                    // Only CHATROOM extension headers supply a group id; each such header hands
                    // the body to every registered GroupInterface, and a null body is not
                    // delivered.
                    it.headers?.forEach { extendHeader ->
                        if (extendHeader.nextHeaderType == NextHeaderEnum.CHATROOM.type) {
                            val json = JSON.parse(String(extendHeader.headerData)) as JSONObject
                            val groupId = json.getString("groupid")
                            GroupInterface.getAllInterfaces().forEach { groupInterface ->
                                it.body?.apply {
                                    groupInterface.getMessageCallback()?.invoke(groupId, this)
                                }
                            }
                        }
                    }
                } else if (it.command == CommandEnum.SERVER_IM_SYNC_SESSIONS.command) {
                    replyListener?.invoke(it.body)
                }
            }
            tunnel?.setLogCallback { MercuryLogger.i(this, 0, it) }
            // Any Exception or Error from the report is caught and printed, so it never propagates
            // back into the tunnel's callback; performance is truncated to an Int.
            tunnel?.setMonitorCallback { command, code, sampleRate, performance ->
                //埋点
                try {
                    MyMonitorService.getInstance().report(
                        0L, command,
                        0, 0, code, 0, 0, performance.toInt(), sampleRate
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                } catch (e: Error) {
                    e.printStackTrace()
                }
            }
            tunnel?.connect()
        }
    }

    fun stop() {
        if (started.compareAndSet(true, false)) {
            // Only the call that flips started to false marks the config stopped and closes with
            // true, whereas reconnect closes with false and leaves started unchanged.
            Config.setStopped(true)
            tunnel?.close(true)
        }
    }

    fun reconnect() {
        // Does nothing unless the last reported status is DISCONNECT; the existing tunnel is
        // closed, reset and connected again rather than replaced.
        if (status == TunnelStatus.DISCONNECT) {
            tunnel?.close(false)
            tunnel?.reset()
            tunnel?.connect()
        }
    }

    fun addDataListener(lambda: (ByteArray) -> Unit) {
        dataListeners.add(lambda)
    }

    fun removeDataListener(lambda: (ByteArray) -> Unit) {
        dataListeners.remove(lambda)
    }

    fun addStatusListener(lambda: (TunnelStatus) -> Unit) {
        statusListeners.add(lambda)
    }

    fun removeStatusListener(lambda: (TunnelStatus) -> Unit) {
        statusListeners.remove(lambda)
    }

    fun sendBizMessage(biz: String, body: String) {
        tunnel?.sendMessage(AccessMessageBuilder.buildBizMessage(biz, body))
    }

    fun sendBytes(body: ByteArray, lambda: (ByteArray) -> Unit) {
        replyListener = lambda
        tunnel?.sendMessage(AccessMessageBuilder.buildBytesMessage(body))
    }

    override fun toString(): String {
        val full = super.toString()
        // Strips the package prefix, so a.b.MercuryInstance@1f becomes MercuryInstance@1f; with no
        // dot, lastIndexOf gives -1, the index becomes 0 and the whole string is kept.
        val index = full.lastIndexOf(".") + 1
        return full.substring(index)
    }
}

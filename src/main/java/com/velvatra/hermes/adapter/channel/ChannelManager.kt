/*
 * Routes outgoing messages to MessageCenter over ChannelSocket and passes channel state changes on
 * to registered listeners. A volatile flag chooses between the mercury and hermes paths. It starts
 * at the default, may be set asynchronously by initChannel from the stored config, is set directly
 * by updateChannel and is reset by clearChannel. sendMessage lets an explicit channel code
 * override the flag and records performance and report steps. On success it advances the session
 * sync timestamp before calling the caller's callback.
 */
package com.velvatra.hermes.adapter.channel

import com.velvatra.hermes.adapter.entity.HMMessage
import com.velvatra.hermes.channel.ichannel.ChannelSocket
import com.velvatra.hermes.channel.ichannel.ChannelState
import com.velvatra.hermes.channel.ichannel.IChannelStateObserver
import com.velvatra.hermes.channel.mercury.MercuryChannel
import com.velvatra.hermes.channel.message.MessageCenter
import com.velvatra.hermes.channel.repository.model.ImYunxinConfig
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.channel.util.report.IMDataReportManager
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.comm.utils.PerfMonitor
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.sdk.RequestCallback

import java.io.Serializable

import kotlinx.coroutines.launch

object ChannelManager {
    // 默认的值
    internal const val DEFAULT_USE_MERCURY = false

    // 是否使用mercury通道， 区分mercury和hermes
    @Volatile
    private var useMercury = DEFAULT_USE_MERCURY

    // 状态变化回调
    private val statusListeners: MutableList<StatusListener> = mutableListOf()

    fun clearChannel() {
        HLogUtil.info("ChannelManager", "clearChannel useMercury=$useMercury")
        useMercury = DEFAULT_USE_MERCURY
    }

    val channelObserver: IChannelStateObserver = object : IChannelStateObserver {
        override fun onStateChanged(channelState: ChannelState) {
            notifyStatusListeners(channelState)
        }
    }

    /**
     * Ignores the state it is given and forwards whatever MercuryChannel reports at that moment
     * instead.
     */
    val mercuryStateObserver: IChannelStateObserver = object : IChannelStateObserver {
        override fun onStateChanged(channelState: ChannelState) {
            notifyStatusListeners(MercuryChannel.getChannelState())
        }
    }

    /**
     * Calls each listener while holding the list's own lock, so a slow listener delays every
     * listener after it.
     */
    private fun notifyStatusListeners(mercuryChannelState: ChannelState) {
        synchronized(statusListeners) {
            for (listener in statusListeners) {
                listener.onStatusChanged(mercuryChannelState)
            }
        }
    }

    /**
     * Runs on a new coroutine scope, so useMercury keeps its current value until the stored config
     * has been read; if parsing yields null the flag stays unchanged.
     */
    fun initChannel() {
        CoroutinePool.newScope().launch {
            val config = HDBHelper.getCommInfoControl().getConfig()
            HLogUtil.info("ChannelManager", "initChannel config=$config")
            val configValue = JsonUtil.fromJsonClass(config, ImYunxinConfig::class.java)
            if (configValue != null) {
                useMercury = configValue.useMercury
            }
        }
    }

    fun sendMessage(message: IMessage, channel: Int, callback: RequestCallback<Void>?) {
        // Captured before sending and used only in the log line at the end.
        val state = MercuryChannel.getChannelState()
        // Code 1 selects the non-mercury path, 2 selects mercury, and any other code falls back to
        // the flag; for example, channel 0 with useMercury true sends on mercury.
        val useMercuryChannel = when (channel) {
            1 -> false
            2 -> true
            else -> useMercury
        }
        // mercury 与 hermes 目前走同一个 socket
        val channelSocket =
                if (useMercuryChannel) ChannelSocket else ChannelSocket
        // Only an HMMessage supplies hmSI; any other IMessage is sent with null.
        val si = if (message is HMMessage) {
            message.message.hmSI
        } else null
        PerfMonitor.stepScene(message.getDbMsgId(), PerfMonitor.channelSendScene)
        MessageCenter.sendMessage(
                channelSocket, message, si,
                object : ResultCallback<Boolean> {
                    override fun onSuccess(result: Boolean) {
                        IMDataReportManager.endMsgSend(message.getDbMsgId())
                        PerfMonitor.endScene(
                                message.getDbMsgId(),
                                PerfMonitor.channelSendCompletedScene
                        )
                        // Advances the sync timestamp to the sent message's time only when a
                        // connection adapter and its session sync both exist; otherwise the step
                        // is skipped.
                        OperationHelper.connectionAdapter?.sessionCenter?.sessionSync
                                ?.logAndUpdateSyncTimestamp(
                                        "sendMessage",
                                        message.time, true
                                )
                        // The callback is typed Void, so success carries null.
                        callback?.onSuccess(null)
                    }

                    override fun onFailure(t: Throwable?) {
                        // The send report is closed on failure as well, and the error is reported
                        // only after the caller has been notified.
                        IMDataReportManager.endMsgSend(message.getDbMsgId())
                        HLogUtil.info(
                                "ChannelManager",
                                "send msg error msgId=${message.getUuid()} time=${message.getTime()},error=${t?.message}"
                        )
                        callback?.onException(t)
                        IMDataReportManager.reportError(message.getDbMsgId(), t)
                    }
                })
        // Written after the message is handed to MessageCenter, so logs from a callback that runs
        // synchronously appear before this line.
        HLogUtil.info(
                "ChannelManager",
                "send msg id=${message.getUuid()} time=${message.getTime()} channelType=$channelSocket useMercury=$useMercuryChannel hermesState=$state"
        )
    }

    /**
     * Skips channel selection, metrics and callbacks and passes the object straight to
     * MessageCenter.
     */
    fun sendData(message: Serializable) {
        MessageCenter.sendRawMessage(message)
    }

    /**
     * The parameter shadows the property, so the assignment must be qualified with ChannelManager.
     */
    fun updateChannel(useMercury: Boolean) {
        HLogUtil.info("ChannelManager", "updateChannel useMercury=$useMercury")
        ChannelManager.useMercury = useMercury
    }

    interface StatusListener {
        fun onStatusChanged(mercuryChannelState: ChannelState)
    }

}

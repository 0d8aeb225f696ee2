/*
 * Acts as a central hub between channel code and the app. Inbound events reach one global observer
 * through the dispatch methods, and a null observer drops them silently. Most dispatch methods
 * also log the event. Outgoing sends, raw messages and acks go the other way, to MercuryChannel.
 * Upload progress goes to a separate list of listeners instead of the observer.
 */
package com.velvatra.hermes.channel.message

import com.velvatra.hermes.channel.ichannel.ChannelSocket
import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.channel.mercury.MercuryChannel
import com.velvatra.hermes.channel.repository.model.MessageInstantWrapper
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.comm.utils.PerfMonitor
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.imservice.IMessage
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * @功能说明：消息分发中心
 */
object MessageCenter {

    // 全局消息监听
    private var globalObserver: IGlobalMsgObserver? = null

    /**
     * The list is created on first use, and its copy-on-write design lets listeners change while
     * dispatchAttachProgress iterates it.
     */
    private val progressListeners by lazy {
        CopyOnWriteArrayList<UploadProgressListener>()
    }

    // 多媒体消息上传进度回调
    @Synchronized
    fun dispatchAttachProgress(channelType: ChannelType, uuid: String, percent: Double, total: Long) {
        HLogUtil.info("MessageCenter", "dispatchAttachProgress channelType=$channelType msgid=$uuid,percent=$percent")
        progressListeners.forEach { it.onProgress(uuid, percent, total) }
    }


    // 上传消息附件
    fun dispatchAttachment(sessionId: String, msgId: String, attachment: String?) {
        // The attachment string can be null and is passed on as is.
        globalObserver?.onAttachmentUpdated(sessionId, msgId, attachment)
    }

    // 消息已读回执监听
    fun dispatchReadReceipt(channelType: ChannelType, sessionId: String, op: Int, readTime: Long) {
        HLogUtil.info("MessageCenter", "收到已读回执 channelType=$channelType sessionId=$sessionId op=$op readTime=$readTime")
        globalObserver?.onReadReceipt(channelType, sessionId, op, readTime)
    }

    //收到消息回调
    fun dispatchMessageContent(wrapper: MessageInstantWrapper) {
        // The performance scene is keyed by the client message id and starts before the observer
        // sees the message.
        val clientMsgId = wrapper.messageInstant.clientMsgId
        val type = wrapper.channelType
        PerfMonitor.startScene(clientMsgId, PerfMonitor.receiveMessageScene)
        globalObserver?.onMessageReceived(wrapper)
        HLogUtil.info("MessageCenter", "msg content channelType=$type msgId=$clientMsgId")
        // An empty or null sender account id is reported as an event only after the observer has
        // already received the message.
        if (wrapper.messageInstant.fromAccId.isNullOrEmpty()) {
            HLogUtil.reportEvent("MessageCenter", "msg_sessionId_error", "收到的消息sessionId为空", "msgId=${clientMsgId} channelType=${type}")
        }
    }

    // 消息发送状态
    fun dispatchStatusChange(channelType: ChannelType, sessionId: String, msgId: String, status: Boolean, updateTime: Long?) {
        // The observer is notified before the log line is written.
        globalObserver?.onMessageStatusChanged(channelType, sessionId, msgId, status, updateTime)
        HLogUtil.info("MessageCenter", "发送消息状态变更 channelType=$channelType sessionId=$sessionId msgId=$msgId status=$status updateTime=$updateTime")
    }

    /**
     * 消息撤销
     */
    fun cancelMessage(clientMsgId: String?, channelType: ChannelType) {
        // Forwards the id and channel type to MercuryChannel.sendReceiveAck.
        MercuryChannel.sendReceiveAck(clientMsgId, channelType)
    }

    /**
     * 发送消息
     */
    fun sendMessage(channelType: ChannelType, message: IMessage, hmSI: String?, callback: ResultCallback<Boolean>?) {
        // Other channel types are ignored, and their callback is never invoked.
        if (channelType == ChannelSocket) {
            MercuryChannel.sendMessage(message, hmSI, callback)
        }
    }

    fun sendRawMessage(message: Serializable) {
        // Passes the serializable payload to MercuryChannel.sendJsonMessage.
        MercuryChannel.sendJsonMessage(message)
    }

    /**
     * 设置黏性消息监听
     */
    fun setGlobalObserver(observer: IGlobalMsgObserver?) {
        // Replaces any earlier observer; passing null stops all observer dispatch.
        globalObserver = observer
    }

}

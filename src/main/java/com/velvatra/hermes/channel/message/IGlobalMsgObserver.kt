/*
 * Contract through which MessageCenter hands incoming messages, send-status changes, attachment
 * addresses and read receipts to its single global observer.
 */
package com.velvatra.hermes.channel.message

import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.channel.repository.model.MessageInstantWrapper

/**
 * Each method is called only while the observer is set through MessageCenter.setGlobalObserver.
 */
interface IGlobalMsgObserver {
    //收到消息只有这一个入口
    fun onMessageReceived(messageInstantWrapper: MessageInstantWrapper)

    //收到消息发送状态变更
    fun onMessageStatusChanged(channelType: ChannelType, sessionId: String, msgId: String, status: Boolean, updateTime: Long?)

    //收到图片或语音的下载地址
    fun onAttachmentUpdated(sessionId: String, msgId: String, attachObject: String?)


    //收到已读回执
    fun onReadReceipt(type: ChannelType, sessionId: String, op: Int, readTime: Long)
}

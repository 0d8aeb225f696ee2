/*
 * Contract for handing a received message to a receiver, together with the channel it arrived on.
 */
package com.velvatra.hermes.adapter.message

import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.imservice.IMessage

/**
 * 消息接收者
 */
interface IMsgReceiver {

    fun receiveMessage(message: IMessage, channelType: ChannelType)
}

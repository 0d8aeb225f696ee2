/*
 * Gives callers channel connection state and observer registration by forwarding to the
 * MercuryChannel singleton. Adding and removing observers take effect only when the channel
 * argument is ChannelSocket; other channel types are ignored without error. getChannelState
 * returns MercuryChannel's state whatever channel is passed.
 */
package com.velvatra.hermes.sdk.services

import com.velvatra.hermes.channel.ichannel.ChannelSocket
import com.velvatra.hermes.channel.ichannel.ChannelState
import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.channel.ichannel.IChannelStateObserver
import com.velvatra.hermes.channel.mercury.MercuryChannel
import com.velvatra.hermes.sdk.services.interfaces.HIAccountService

/**
 * @Description: 账号相关
 *
 */
class HAccountService : HIAccountService {

    /**
     * 添加登陆状态监听
     */
    override fun addChannelStateObserver(channel: ChannelType, channelStatusObserver: IChannelStateObserver) {
        // 目前Channel只有Socket一种，后面有变化再逐步适配性重构
        if (channel == ChannelSocket) {
            // MercuryChannel holds the observer, so it stays registered until
            // removeChannelStateObserver is called with ChannelSocket.
            MercuryChannel.addObserver(channelStatusObserver)
        }
    }

    /**
     * 移除登陆状态监听
     */
    override fun removeChannelStateObserver(channel: ChannelType, channelStatusObserver: IChannelStateObserver) {
        // 目前Channel只有Socket一种，后面有变化再逐步适配性重构
        if (channel == ChannelSocket) {
            MercuryChannel.removeObserver(channelStatusObserver)
        }
    }

    /**
     * 根据类型获取channel连接状态
     */
    override fun getChannelState(channel: ChannelType): ChannelState {
        // 目前Channel只有Socket一种，后面有变化再逐步适配性重构
        return MercuryChannel.state
    }
}

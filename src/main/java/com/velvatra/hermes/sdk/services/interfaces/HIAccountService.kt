/*
 * Declares the account contract for reading a channel's connection state and for subscribing to
 * its changes, with each call naming the ChannelType it targets.
 */
package com.velvatra.hermes.sdk.services.interfaces

import com.velvatra.hermes.channel.ichannel.ChannelState
import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.channel.ichannel.IChannelStateObserver

interface HIAccountService {
    fun getChannelState(channel: ChannelType): ChannelState
    fun addChannelStateObserver(channel: ChannelType, channelStatusObserver: IChannelStateObserver)
    fun removeChannelStateObserver(channel: ChannelType, channelStatusObserver: IChannelStateObserver)
}

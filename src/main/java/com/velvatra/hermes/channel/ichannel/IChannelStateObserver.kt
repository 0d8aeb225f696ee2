/*
 * Callback ChannelService invokes with each new state after a change.
 */
package com.velvatra.hermes.channel.ichannel

interface IChannelStateObserver {
    fun onStateChanged(channelState: ChannelState);
}

/*
 * Singleton channel state with no payload, unlike ChannelStateLocalError.
 */
package com.velvatra.hermes.channel.ichannel

object ChannelStateNetError : ChannelState()

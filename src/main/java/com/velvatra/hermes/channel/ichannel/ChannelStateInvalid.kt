/*
 * Singleton state that each new ChannelService holds before any update.
 */
package com.velvatra.hermes.channel.ichannel

object ChannelStateInvalid : ChannelState()

/*
 * Singleton state, so every use of it is one instance.
 */
package com.velvatra.hermes.channel.ichannel

object ChannelStateConnected : ChannelState()

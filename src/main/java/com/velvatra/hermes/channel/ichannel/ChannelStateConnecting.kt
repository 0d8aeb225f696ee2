/*
 * Singleton state; setting it again while current notifies no observer.
 */
package com.velvatra.hermes.channel.ichannel

object ChannelStateConnecting : ChannelState()

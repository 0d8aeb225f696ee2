/*
 * Error state carrying an integer code; instances compare by identity.
 */
package com.velvatra.hermes.channel.ichannel

class ChannelStateLocalError(val code: Int) : ChannelState()

/*
 * Singleton channel type; toString returns the fixed name ChannelSocket.
 */
package com.velvatra.hermes.channel.ichannel

object ChannelSocket : ChannelType() {
    override fun toString(): String {
        return "ChannelSocket"
    }
}

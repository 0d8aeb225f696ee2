/*
 * Pairs a MessageInstant with a non-null session id, ChannelType and session type; unlike the
 * other models it is neither a data class nor Serializable.
 */
package com.velvatra.hermes.channel.repository.model

import com.velvatra.hermes.channel.ichannel.ChannelType

class MessageInstantWrapper(
        val sessionId: String,
        val channelType: ChannelType,
        val messageInstant: MessageInstant,
        val sessionType: Int
)

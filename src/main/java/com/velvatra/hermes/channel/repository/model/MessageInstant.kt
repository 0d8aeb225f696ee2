/*
 * Immutable serializable record of one message, holding its ids, sender, content, send time and
 * status fields.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * Most fields default to null or zero, and msgSetting defaults to a fresh MessageSetting, but
 * hmSI, source, sessionType and parentType have no defaults and must always be passed.
 */
data class MessageInstant(
        val sessionId: String? = null,
        val serverMsgId: String? = null,
        val clientMsgId: String? = null,
        val fromAccId: String? = null,
        val type: Int = 0,
        val ext: String? = null,
        val content: String? = null,
        val sendTime: Long = 0,
        val msgExtStatus: Int = 0,
        val readState: Int = 0,
        val msgSetting: MessageSetting = MessageSetting(),
        val hmSI: String?,
        val source: Int,
        val sessionType: Int,
        val parentType: Int
) : Serializable

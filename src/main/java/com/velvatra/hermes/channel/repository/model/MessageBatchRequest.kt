/*
 * Serializable batch request carrying an optional session id and message id list, plus a session
 * type that defaults to zero.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

data class MessageBatchRequest(
        val sessionId: String? = null,
        val messageIds: List<String>? = null,
        val imSessionType: Int = 0
) : Serializable

/*
 * Serializable revoke record with an optional message id and a revoke time that defaults to zero.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

data class MessageRevokeDTO(
        val msgId: String? = null,
        val revokeTime: Long = 0
) : Serializable

/*
 * Serializable request that carries only the id of one message.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

data class MsgAttachReceiptRequest(
    val messageId: String,
) : Serializable

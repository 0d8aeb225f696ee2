/*
 * Serializable record of a client message id, channel and timestamp.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

data class ClientReceiveAck(
        val clientMsgId: String?,
        val channel: Int = 0,
        val timestamp: Long
) : Serializable

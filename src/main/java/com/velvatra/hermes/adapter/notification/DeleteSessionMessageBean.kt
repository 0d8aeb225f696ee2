/*
 * Payload of a delete notification; msgIds holds message ids as a JSON array string.
 */
package com.velvatra.hermes.adapter.notification

import java.io.Serializable

data class DeleteSessionMessageBean(
    val dtype: String,
    val sessionId: String,
    val msgIds: String
) : Serializable

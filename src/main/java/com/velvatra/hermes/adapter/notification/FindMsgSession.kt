/*
 * Serializable value holding a session id with start and end strings.
 */
package com.velvatra.hermes.adapter.notification

import java.io.Serializable

data class FindMsgSession(
    val sessionId: String?,
    val start: String?,
    val end: String?
) : Serializable

package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * Desp: 同步版本信息 Request
 *
 */
data class SessionVersionRequest(var sessionId: String, var imSessionType: Int) : Serializable

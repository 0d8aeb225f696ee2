package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * Desp: 置顶会话
 *
 */
data class TopSession(val imSessionType: Int = 0, val sessionId: String?) : Serializable

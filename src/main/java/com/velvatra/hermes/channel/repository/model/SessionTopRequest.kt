package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * 会话置顶或取消置顶：top 为 1 置顶
 */
data class SessionTopRequest(val top: Int, val sessionId: String, val imSessionType: Int) : Serializable

package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * 会话免打扰配置：status 为 0 表示未开启
 */
data class SessionConfig(val sessionId: String? = null, val status: Int = 0) : Serializable

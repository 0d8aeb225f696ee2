package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * 指定一个会话：会话 id 与会话类型
 */
data class SessionRquest(val sessionId: String, val imSessionType: Int) : Serializable

package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * 会话资料及其版本
 */
data class SessionVersionInfo(
    val sessionId: String? = null,
    val name: String? = null,
    val avatar: String? = null,
    val version: Long = 0,
    val ext: String? = null
) : Serializable

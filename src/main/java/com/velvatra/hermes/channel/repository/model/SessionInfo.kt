package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * 会话资料：名字、头像与版本
 */
data class SessionInfo(val name: String? = null, val avatar: String? = null, val version: Long = 0) : Serializable

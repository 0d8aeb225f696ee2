package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * 会话资料的版本
 */
data class SessionVersion(val version: Long = 0) : Serializable

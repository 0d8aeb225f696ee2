package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * 虚拟会话集合的配置
 */
data class SessionConfigInfo(val configList: List<SessionBaseInfo>? = null) : Serializable

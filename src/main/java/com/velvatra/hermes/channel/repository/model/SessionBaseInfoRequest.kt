package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * 批量查询会话资料版本
 */
data class SessionBaseInfoRequest(val sessions: List<SessionRquest>) : Serializable

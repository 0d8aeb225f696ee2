package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * 增量同步下发的一个会话
 */
data class SessionIncr(
    val sessionId: String? = null,
    val anotherUid: String? = null,
    val imSessionType: Int = 0,
    val isTop: Boolean = false,
    val isNoDisturb: Boolean = false,
    val parentType: Int = 0,
    val unreadCount: Int = 0,
    val isEnd: Boolean = false,
    val teamAtMsg: Any? = null,
    val imSessionInfo: SessionInfo? = null
) : Serializable

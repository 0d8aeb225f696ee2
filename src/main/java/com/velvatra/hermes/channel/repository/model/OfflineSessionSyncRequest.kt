package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * 离线会话同步请求
 */
class OfflineSessionSyncRequest(var syncTimestamp: Long = 0) : Serializable

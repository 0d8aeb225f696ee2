package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * Desp: 批量消息同步 Request
 *
 */
data class SyncBatchMessageRequest(
    val sessionId: String?,
    val timeRanges: List<TimeRange>,
    @Transient val bookmarkIds: List<Long>? = null,
    val limit: Int = 50,
    val imSessionType:Int
) : Serializable

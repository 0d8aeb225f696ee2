package com.velvatra.hermes.channel.repository.model

import com.velvatra.hermes.db.entity.HBookmarkEntity
import java.io.Serializable

/**
 * Desp: 批量会话同步 Request
 *
 */
data class SyncBatchSessionRequest(
    val timeRanges: List<TimeRange>,
    val limit: Int,
    @Transient val bookmarks: List<HBookmarkEntity>? = null
) : Serializable

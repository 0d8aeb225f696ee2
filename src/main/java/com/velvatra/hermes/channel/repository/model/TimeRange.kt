package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * Desp: 同步请求中的时间范围
 *
 */
data class TimeRange(val startTimestamp: Long, val endTimestamp: Long) : Serializable

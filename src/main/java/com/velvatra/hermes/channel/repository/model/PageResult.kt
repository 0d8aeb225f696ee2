package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * 分页结果：end 为 true 表示没有更多
 */
data class PageResult<T>(val list: List<T>? = null, val end: Boolean? = null, val count: Int = 0) : Serializable

package com.elralix.protocol.data

import java.io.Serializable

/**
 * 持久化的协议缓存：协议按编号索引，附保存时间与来源
 */
data class ProtocolCacheData(
    val protocols: Map<String, Protocol>,
    val saveTime: Long,
    val source: String
) : Serializable

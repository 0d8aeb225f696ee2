package com.elralix.protocol.data

/**
 * 查询协议列表的请求参数
 */
data class ProtocolRequest(val pageSize: Int)

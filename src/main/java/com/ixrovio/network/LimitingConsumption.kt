package com.ixrovio.network

import java.io.Serializable

/**
 * 限制消费弹框展示
 */
data class LimitingConsumption(
    var traceId: String?,
    var scene: Int,
    var certType: Int,
    var showType: Int,
    var certification: CertificationInfo,
    var riskTraceId: String?
) : Serializable

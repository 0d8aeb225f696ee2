/*
 * Serializable holder of a trace id, scene, certification and show/cert types, plus a risk trace
 * id.
 */
package com.ixrovio.network

import java.io.Serializable

data class LimitingTransform(
        var traceId: String?,
        var scene: Int,
        var certType: Int,
        var showType: Int,
        var certification: String,
        var riskTraceId: String
): Serializable

package com.elralix.verification.repo

import java.io.Serializable

/**
 * Body of checkResult: the outcome of one security type for the given scene and trace.
 */
data class VerifyResultRequest(
    val scene: String?,
    val traceId: String?,
    val securityType: BaseSecurityResultType?,
    val extra: Map<String, String>? = null,
) : Serializable

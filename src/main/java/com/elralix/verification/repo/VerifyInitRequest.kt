package com.elralix.verification.repo

import java.io.Serializable

/**
 * Body of initCheck: the scene and trace of the check, the security type to start, the caller's
 * extra map and the face SDK version.
 */
data class VerifyInitRequest(
    val scene: String?,
    val traceId: String?,
    val securityType: BaseSecurityType?,
    val extra: Map<String, String>? = null,
    val spToken: String? = null,
) : Serializable

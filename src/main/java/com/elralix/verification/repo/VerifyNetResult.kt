package com.elralix.verification.repo

import java.io.Serializable

/**
 * Answer of checkResult. When isSuccess is true and isEnd false, the check goes on with
 * extraAuthType under the returned scene and traceId.
 */
data class VerifyNetResult(
    val isSuccess: Boolean = false,
    val isEnd: Boolean = false,
    val scene: String? = null,
    val traceId: String? = null,
    val extraAuthType: Int? = null,
    val extra: Map<String, String>? = null,
    val authFailReason: String? = null,
    val remainCount: Int? = null,
) : Serializable

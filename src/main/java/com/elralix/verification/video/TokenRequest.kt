/*
 * Immutable pair of business type and file type, and equality compares both fields.
 */
package com.elralix.verification.video

import java.io.Serializable

data class TokenRequest(val businessType: String?,
                        val fileType: Int): Serializable

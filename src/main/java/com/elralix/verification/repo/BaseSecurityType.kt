/*
 * Pairs a numeric security type with optional SMS or face-detect init requests, both null unless
 * set.
 */
package com.elralix.verification.repo

import java.io.Serializable

data class BaseSecurityType(
    val securityType: Int?,
    val smsSecurityInitReq: SmsSecurityInitReq? = null,
    val faceDetectSecurityInitReq: FaceDetectSecurityInitReq? = null,
): Serializable

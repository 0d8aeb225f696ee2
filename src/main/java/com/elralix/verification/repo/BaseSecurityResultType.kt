/*
 * Pairs a numeric security type with optional result requests for SMS, slider, face and
 * ID-card-tail checks, each null unless set.
 */
package com.elralix.verification.repo

import java.io.Serializable

data class BaseSecurityResultType(
    val securityType: Int?,
    val smsSecurityResultReq: SmsSecurityResultReq? = null,
    val sliderSecurityResultReq: SliderSecurityResultReq? = null,
    val faceSecurityResultReq: FaceSecurityResultReq? = null,
    val idCardTailSecurityResultReq: IdCardSecurityResultReq? = null,
): Serializable

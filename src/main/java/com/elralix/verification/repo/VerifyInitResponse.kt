package com.elralix.verification.repo

import com.elralix.verification.decodeBase64Payload
import java.io.Serializable

/**
 * Answer of initCheck; only the part for the started security type is filled.
 */
data class VerifyInitResponse(
    val type: Int? = null,
    val traceId: String = "",
    val smsSecurityInitRes: SmsSecurityInitRes? = null,
    val faceAuthenticationInitRes: FaceAuthenticationInitRes? = null,
    val idCardTailAuthenticationInitRes: IdCardTailAuthenticationInitRes? = null,
) : Serializable

data class SmsSecurityInitRes(val mobile: String? = null) : Serializable

data class IdCardTailAuthenticationInitRes(val authUrl: String? = null) : Serializable

/**
 * Face check start data. type picks the provider: 1 Alipay (aliTitle, url), 2 Tencent (faceId,
 * userId, WBAppId, WBKeyLicence, nonce, sign, model, needVideo), 4 Bytedance (the Base64 STS
 * credentials, clientConfig, refSource and the privacy fields). orderNo is submitted with the
 * result.
 */
data class FaceAuthenticationInitRes(
    val type: Int? = null,
    val orderNo: String = "",
    val aliTitle: String? = null,
    val url: String? = null,
    val faceId: String? = null,
    val userId: String? = null,
    val WBAppId: String? = null,
    val WBKeyLicence: String? = null,
    val nonce: String? = null,
    val sign: String? = null,
    val model: Int? = null,
    val needVideo: Int? = null,
    val stsToken: String? = null,
    val accessKey: String? = null,
    val accessSecret: String? = null,
    val clientConfig: String? = null,
    val refSource: String? = null,
    val privacyCode: String? = null,
    val privacyText: String? = null,
    val privacyUrl: String? = null,
) : Serializable {

    val decodeStsToken: String?
        get() = stsToken.decodeBase64Payload()

    val decodeAccessKey: String?
        get() = accessKey.decodeBase64Payload()

    val decodeAccessSecret: String?
        get() = accessSecret.decodeBase64Payload()
}

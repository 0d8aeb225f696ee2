/*
 * Carries the OCR parameters returned by the sign request; wBAppId and wBKeyLicence run
 * decodeBase64Payload on every read, caching nothing.
 */
package com.elralix.verification.ocr

import com.elralix.verification.decodeBase64Payload
import java.io.Serializable

data class OcrResponse(
    val userId: String?,
    val nonceStr: String?,
    val sign: String?,
    var orderNo: String?,
    val wbappid: String?,
    val keyLicence: String
) : Serializable {
    val wBAppId: String?
        get() = wbappid.decodeBase64Payload()
    val wBKeyLicence: String?
        get() = keyLicence.decodeBase64Payload()
}

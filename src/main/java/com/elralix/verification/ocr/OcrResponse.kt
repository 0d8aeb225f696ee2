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
    /**
     * Decoded from the raw wbappid on every read; nothing is cached.
     */
    val wBAppId: String?
        get() = decodeBase64Payload(wbappid)
    val wBKeyLicence: String?
        get() = decodeBase64Payload(keyLicence)
}

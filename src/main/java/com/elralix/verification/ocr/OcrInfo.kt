/*
 * Holds ID-card fields read by OCR, plus front-side warning, image and clarity values, all as
 * nullable, mutable strings; it is Serializable, so a Bundle can carry it.
 */
package com.elralix.verification.ocr

import java.io.Serializable

data class OcrInfo(
    var idCard: String? = null,
    var userName: String? = null,
    var sex: String? = null,
    var address: String? = null,
    var nation: String? = null,
    var birth: String? = null,
    var ocrId: String? = null,
    var frontWarning: String? = null,
    var frontMultiWarning: String? = null,
    var frontFullImg: String? = null,
    var frontClarity: String? = null
): Serializable

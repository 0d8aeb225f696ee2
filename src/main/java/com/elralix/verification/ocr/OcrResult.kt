package com.elralix.verification.ocr

import java.io.Serializable

/**
 * @param errorCode -1为接口请求失败或异常，-2为SDK识别异常
 */
data class OcrResult(
    val success: Boolean = false,
    var result: OcrInfo? = null,
    val errorCode: Int? = null,
    var errorDetail: String? = null
) : Serializable

package com.elralix.protocol.data

import java.io.Serializable

/**
 * 一个协议的签署请求；signExt 为签署附加参数（JSON 串），可为空
 */
data class SignAgreementRequest(
    val agreementCode: String,
    val version: String,
    val signScene: String,
    var signExt: String = ""
) : Serializable

package com.elralix.protocol.data

import java.io.Serializable

/**
 * 协议：编号、版本、展示名称与链接
 */
data class Protocol(
    val agreementCode: String = "",
    val version: String = "",
    val agreementName: String? = null,
    val agreementLink: String? = null
) : Serializable

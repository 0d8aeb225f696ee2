package com.elralix.protocol.data

import java.io.Serializable

/**
 * 持久化的待签署协议列表
 */
data class SignAgreementRequestCache(val list: List<SignAgreementRequest>) : Serializable

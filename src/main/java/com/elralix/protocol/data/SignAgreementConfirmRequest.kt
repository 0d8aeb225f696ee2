package com.elralix.protocol.data

/**
 * 批量签署协议的请求体
 */
data class SignAgreementConfirmRequest(val confirmRequests: List<SignAgreementRequest>)

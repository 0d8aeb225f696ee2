package com.elralix.protocol.data

/**
 * 签署结果
 */
data class SignAgreementResponse(val success: Boolean)

package com.elralix.verification.repo

import java.io.Serializable

/**
 * 身份证尾号验证结果
 */
data class IdCardSecurityResultReq(val idCardTail: String?) : Serializable

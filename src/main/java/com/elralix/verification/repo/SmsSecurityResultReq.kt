package com.elralix.verification.repo

import java.io.Serializable

/**
 * 短信验证结果：用户输入的验证码
 */
data class SmsSecurityResultReq(val code: String?) : Serializable

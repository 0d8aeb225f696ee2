package com.elralix.verification.repo

import java.io.Serializable

/**
 * 短信验证初始化：resend 为 true 时改为语音电话下发验证码
 */
data class SmsSecurityInitReq(val resend: Boolean = false) : Serializable

package com.elralix.verification.repo

import java.io.Serializable

/**
 * 滑块验证结果：滑块服务返回的 rid
 */
data class SliderSecurityResultReq(val rid: String?) : Serializable

package com.elralix.verification.repo

import java.io.Serializable

/**
 * 人脸取证结果：初始化时下发的订单号
 */
data class FaceSecurityResultReq(val orderNo: String?) : Serializable

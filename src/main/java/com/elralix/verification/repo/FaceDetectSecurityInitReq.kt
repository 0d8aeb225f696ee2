package com.elralix.verification.repo

import java.io.Serializable

/**
 * 人脸取证初始化：实名、身份证号、用户 id 与底图
 */
data class FaceDetectSecurityInitReq(
    val userName: String?,
    val idCard: String?,
    val uid: String?,
    val basePhoto: String? = null,
) : Serializable

package com.elralix.verification.video

import java.io.Serializable

/**
 * 认证视频上传结果：success 与 code（1 成功，负数失败），成功时 videoKey 为上传后的文件 key
 */
data class UploadResult(
    val success: Boolean,
    val code: Int,
    val videoKey: String?
) : Serializable

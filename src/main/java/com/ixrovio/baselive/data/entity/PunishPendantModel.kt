package com.ixrovio.baselive.data.entity

import java.io.Serializable

/**
 * PK 惩罚挂件：挂件贴纸、表情贴纸，以及惩罚开始时间和时长（秒）
 */
data class PunishPendantModel(
    var pendantFile: StickerFile? = null,
    var faceFileV2: StickerFile? = null,
    var startTime: Long? = null,
    var duration: Int? = null,
    /** 1 为表情惩罚（需要下载贴纸并在连线画面上展示） */
    var type: Int? = null
) : Serializable

package com.ixrovio.baselive.data.entity

import java.io.Serializable

/**
 * 连麦贴纸素材文件：url 为下载地址，md5 为文件校验值（也用作本地文件名）
 */
data class StickerFile(
    var url: String? = null,
    var md5: String? = null
) : Serializable

package com.ixrovio.streaming.data.bean

/**
 * 贴纸文件的下载记录：贴纸ID、文件名（fileMd5）和下载状态（100 为已下载完成）
 */
data class StrickerDownload(
    var id: Long = 0,
    var fileMd5: String? = null,
    var downLoadedState: Int = -1
)

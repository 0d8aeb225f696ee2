/*
 * Mutable download record; id is 0 and the state is -1 until set.
 */
package com.ixrovio.livecommon.entity

/**
 * 贴纸素材的下载记录，按 id 与素材地址的文件名（fileMd5）区分
 */
class StrickerDownload {
    var id: Long = 0
    var material: String? = null
    var fileMd5: String? = null
    var isDownLoadedState: Int = -1
}

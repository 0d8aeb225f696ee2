/*
 * Describes one download job (source URL, save location, file name, progress, status and size). It
 * is Serializable so the whole record can be stored or passed around.
 */
package com.ixrovio.basemoments.download

import java.io.Serializable

class DownloadEntity : Serializable {
    var id: Int = 0 //文件id
    var percent: Int = 0 //下载百分比
    var url: String? = null //下载链接
    var saveDirPath: String? = null //文件保存路径
    var fileName: String? = null //文件名称
    var downloadStatus: Int = 0//下载状态
    var size: Long = 0//文件大小

    /**
     * Entities with the same id are equal. Otherwise this falls back to reference identity, which
     * matches hashCode using only id.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        } else {
            val entity: DownloadEntity = other as DownloadEntity
            return if (entity.id.equals(this.id)) {
                true
            } else {
                super.equals(other)
            }
        }
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}

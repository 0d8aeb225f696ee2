package com.ixrovio.beauty.utils.file

import com.velvatra.android.doricdownload.utils.FileUtils

object BeautyZipUtil {

    /**
     * 解压 zip 文件
     * @param fromPath zip 文件路径
     * @param toPath 解压到这个文件夹
     * @return true：解压成功，false：解压失败
     */
    @JvmStatic
    fun unZip(fromPath: String, toPath: String): Boolean {
        return FileUtils.unzip(fromPath, toPath)
    }
}

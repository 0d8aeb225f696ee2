package com.ixrovio.beauty.utils.file

import android.util.Log
import com.velvatra.android.doricdownload.utils.FileUtils
import com.velvatra.util.log.LogUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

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

    /**
     * 从校验过 md5 的 zip 中拷贝解压到 fromFilePath 的文件，sd 卡上解压后被替换的文件不会进入私有目录
     * @param zipPath 校验过的 zip 文件路径
     * @param unzipPath zip 解压到的文件夹
     * @param fromFilePath 解压出的文件路径
     * @param targetFilePath 复制到哪路径
     * @return true成功，false失败
     */
    @JvmStatic
    fun copyEntry(zipPath: String, unzipPath: String, fromFilePath: String, targetFilePath: String): Boolean {
        try {
            val fromFile = File(fromFilePath).canonicalFile
            ZipInputStream(FileInputStream(zipPath)).use { zip ->
                var entry = zip.nextEntry
                while (entry != null && File(unzipPath, entry.name).canonicalFile != fromFile) {
                    entry = zip.nextEntry
                }
                if (entry == null) {
                    throw IOException("$fromFilePath not in $zipPath")
                }
                File(targetFilePath).parentFile?.mkdirs()
                File(targetFilePath).delete()
                FileOutputStream(targetFilePath).use { zip.copyTo(it) }
            }
            LogUtil.debug("BeautyZipUtil", "BeautyZipUtil，copyEntry, finished, target: $targetFilePath")
            return true
        } catch (e: Exception) {
            LogUtil.e("BeautyZipUtil", "BeautyZipUtil，copyEntry, error: ${Log.getStackTraceString(e)}")
        }
        return false
    }
}

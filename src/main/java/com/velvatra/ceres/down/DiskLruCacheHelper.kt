/*
 * Opens a DiskLruCache for downloaded files and looks up entries in it by URL key. Callers get a
 * cache from openCache first, then pass it to hasSnapshot or getDiskFile. All three catch
 * exceptions and return null or false instead of throwing, and getDiskFile reports failures
 * through Soraka with the URL attached.
 */
package com.velvatra.ceres.down

import android.text.TextUtils
import android.util.Log
import com.bx.soraka.Soraka
import com.jakewharton.disklrucache.DiskLruCache
import com.velvatra.environment.EnvironmentService
import java.io.File

class DiskLruCacheHelper {
    companion object {

        val instance: DiskLruCacheHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DiskLruCacheHelper() }

    }


    /**
     * 尝试打开缓存文件
     * @param customDir 自定义缓存文件目录
     * @param customCacheSize 自定义缓存文件大小
     * @return [DiskLruCache]
     */
    fun openCache(customDir: String?, customCacheSize: Long?): DiskLruCache? {
        // A null or empty dir gives null here, so the elvis below falls back to the ceres_download
        // folder inside the app cache dir.
        val path = if (TextUtils.isEmpty(customDir)) null else File(customDir!!)
        try {
            // Uses app version 1 and one value per entry. With no custom size the limit is 500L *
            // 1024 * 1024 = 524,288,000 bytes, because the elvis binds looser than the
            // multiplication.
            return DiskLruCache.open(path ?: downloadDir, 1, 1, customCacheSize ?: 500L * 1024 * 1024)
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * 判断 [url] 是否有本地缓存
     * @param diskLruCache 磁盘缓存工具
     * @param url 资源路径
     * @return 是否有缓存
     */
    fun hasSnapshot(diskLruCache: DiskLruCache, url: String): Boolean {
        var snapshot: DiskLruCache.Snapshot? = null
        try {
            snapshot = diskLruCache.get(url)
            return snapshot != null
        } catch (e: Exception) {
        } finally {
            try {
                if (snapshot != null) {
                    // The snapshot holds the entry's open streams, so it is closed even when the
                    // caller only checks whether the entry exists.
                    snapshot.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * 尝试打开 [url] 的本地缓存文件
     * @param diskLruCache 磁盘缓存工具
     * @param url 资源路径
     * @return 可用的缓存本地文件
     */
    fun getDiskFile(diskLruCache: DiskLruCache, url: String): File? {
        var cacheFile: File? = null
        var snapshot: DiskLruCache.Snapshot? = null
        try {
            // A missing entry is reported but not thrown, which leaves snapshot null and the
            // result null.
            snapshot = diskLruCache.get(url) ?: run {
                Soraka.instance.reportErrorWithExt(
                    scene = "DiskLruCacheHelper",
                    event = "getDiskFile",
                    reason = "缓存文件为空",
                    content = null,
                    ext = mapOf("url" to url)
                )
                null
            }
            if (snapshot != null) {
                // With one value per entry, the library keeps the clean file as the key plus ".0",
                // which getCacheFile rebuilds.
                cacheFile = getCacheFile(diskLruCache.directory, url)
            }
        } catch (e: Exception) {
            Soraka.instance.reportErrorWithExt(
                scene = "DiskLruCacheHelper",
                event = "getDiskFile",
                reason = e.toString(),
                content = Log.getStackTraceString(e),
                ext = mapOf("url" to url)
            )
        } finally {
            try {
                // Flushes the journal before the snapshot is released. Errors here are only
                // printed and do not change the returned file.
                diskLruCache.flush()
                snapshot?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return cacheFile
    }

    /**
     * [url] 下载文件存入磁盘的地址
     * @param directory 磁盘缓存目录
     * @param url 资源路径
     * @return 缓存文件
     */
    private fun getCacheFile(directory: File, url: String): File? {
        return File(directory, url + ".0")
    }

    /**
     * 获取下载目录
     * @return 下载目录
     */
    private val downloadDir: File
        get() = File(EnvironmentService.getInstance().context.cacheDir, "ceres_download")

}

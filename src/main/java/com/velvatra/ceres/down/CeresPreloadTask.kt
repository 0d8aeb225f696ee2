/*
 * Downloads one url into a DiskLruCache entry keyed by the url's md5 hex, or reuses an entry
 * already stored there, and posts the outcome to the service's main handler, where the overridable
 * logError or logSuccess receive it. Tasks for the same url share one write lock from the
 * companion map, so their downloads run one after another. The map is guarded by the companion
 * monitor, and a hold count keeps each entry alive until every task registered on it has released
 * it. When md5 is set, the finished file's digest is compared with it, and a mismatch is uploaded
 * as a report.
 */
package com.velvatra.ceres.down

import android.text.TextUtils
import android.util.Log

import com.jakewharton.disklrucache.DiskLruCache
import com.velvatra.demeter.YppDemeter
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

import okhttp3.Call
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * folderName and cacheSize are handed to openCache; md5 is checked only when non-empty.
 */
open class CeresPreloadTask(
    private var url: String,
    var md5: String?,
    var folderName: String?,
    var cacheSize: Long?
) : Runnable {

    companion object {
        val TAG: String = CeresPreloadService::class.java.simpleName
        /**
         * Entries are added and removed only inside synchronized(lock), so one url maps to one
         * wrapper while any task holds it.
         */
        val urlLocks: HashMap<String, ReadWriteLockWrapper> = HashMap()
        val lock: Any = Any()
    }

    private fun lockUrl(url: String?) {
        // The count is raised under the monitor, but lockWrite runs after leaving it, so a task
        // waiting on another's download of the same url does not stall tasks for other urls.
        if (url != null) synchronized(lock) { urlLocks.getOrPut(url) { ReadWriteLockWrapper() }.apply { incrementHoldCount() } }
                .lockWrite()
    }

    private fun unlockUrl(url: String?) {
        if (url != null) synchronized(lock) {
            urlLocks.get(url)?.apply {
                this.decrementHoldCount()
                // Once the last holder leaves, the entry is dropped and a later task gets a fresh
                // wrapper; the old one is still unlocked after the removal.
                if (!isInUse) urlLocks.remove(this@CeresPreloadTask.url)
            }
        }?.unlockWrite()
    }

    override fun run() {
        var loadBackThreadSuccess = false
        LogUtil.info(TAG, "文件开始下载 $url")
        if (TextUtils.isEmpty(url)) {
            dispatchLoadError(Exception("下载资源链接为null"))
            return
        }

        val diskLruHelper = DiskLruCacheHelper.instance
        val diskLruCache = diskLruHelper.openCache(folderName, cacheSize)
        if (diskLruCache == null) {
            dispatchLoadError(Exception("创建缓存文件夹失败"))
            return
        }

        val key: String = computeUrlMd5()
        // This check runs before lockUrl, so a hit returns the stored file with no network call
        // and no locking.
        if (diskLruHelper.hasSnapshot(diskLruCache, key)) {
            LogUtil.info(TAG, "$url 已存在，跳过下载")
            val file: File? = diskLruHelper.getDiskFile(diskLruCache, key)
            if (file != null && file.exists()) {
                dispatchLoadSuccess(file)
            } else {
                dispatchLoadError(Exception("获取缓存文件失败"))
            }
            return
        }

        var editor: DiskLruCache.Editor? = null
        var bin: BufferedInputStream? = null
        var bis: BufferedOutputStream? = null

        // From here each path releases the lock once: in the non-200 branch, in the catch, or in
        // the finally block after the output stream is closed.
        lockUrl(url)
        try {
            val requestBuilder: Request.Builder = Request.Builder().url(url)
            val headerBuilder: Headers.Builder =
                Headers.Builder().add("Referer", EnvironmentService.getInstance().serverHost).add("User-Agent", EnvironmentService.getInstance().userAgent)
            requestBuilder.headers(headerBuilder.build())
            val request: Request = requestBuilder.build()
            val call: Call = CeresPreloadService.instance.getHttpClient().newCall(request)
            val response: Response = call.execute()
            val body: ResponseBody? = response.body()
            // Only exactly 200 counts as success, so a 206 or 304 is reported as a failure. The
            // finally block still runs, but with bin and bis null it only flushes the cache.
            if (body == null || response.code() != 200) {
                response.close()
                unlockUrl(url)
                dispatchLoadError(Exception("$url 下载失败"))
                return
            }
            editor = diskLruCache.edit(key);
            bin = BufferedInputStream(body.byteStream(), 8 * 1024)
            bis = BufferedOutputStream(editor.newOutputStream(0), 8 * 1024)

            var b: Int
            // The copy goes byte by byte, and the 8 * 1024 = 8192 byte buffers keep each call from
            // reaching the stream directly.
            while (bin.read().also { b = it } != -1) {
                bis.write(b)
            }
            bis.flush()
            // Until commit, hasSnapshot does not see the entry, so a failed copy leaves no partial
            // hit.
            editor.commit()
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                editor?.abort()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
            dispatchLoadError(e)
            try {
                bis?.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
            // cleared so that the finally block neither reports the file nor releases the lock again
            bis = null
            unlockUrl(url)
        } finally {
            try {
                bin?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // once the output stream was opened, the cached file is reported and the lock released here
            if (bis != null) {
                try {
                    bis.close()
                    val dst: File? = diskLruHelper.getDiskFile(diskLruCache, key)
                    unlockUrl(url)
                    // Set right after the unlock, so the catch below does not unlock twice if the
                    // success post or the md5 check throws.
                    loadBackThreadSuccess = true
                    dispatchLoadSuccess(dst)
                    if (!TextUtils.isEmpty(md5)) {
                        val fileMd5Hex = CeresFileUtils.fileMd5Hex(dst)
                        // A mismatch is only reported; the file stays cached and success has
                        // already been posted.
                        if (fileMd5Hex != md5) {
                            YppDemeter.upload(
                                    YppDemeter.create("特效MD5校验失败")
                                            .withBizId("Chatroom")
                                            .withSubBizId("Chatroom_gift_MD5_invalid")
                                            .withContent("$url;md5=$md5;local=$fileMd5Hex")
                            )
                        }
                    }
                } catch (e: Exception) {
                    if (!loadBackThreadSuccess) {
                        unlockUrl(url)
                    }
                    dispatchLoadError(Exception("文件获取失败"))
                    e.printStackTrace()
                }
            }
            try {
                // Runs on every path that reaches finally, including the non-200 return.
                diskLruCache.flush()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun computeUrlMd5(): String {
        return CeresFileUtils.md5Hex(url)
    }

    private fun dispatchLoadError(exception: Exception) {
        LogUtil.info(TAG, "ceres dispatchLoadError url == $url 异常 == $exception")
        // logError runs on the handler's thread, not on the download thread.
        CeresPreloadService.instance.getMainHandler().post(object : Runnable {
            override fun run() {
                logError(url, exception)
            }
        })
    }

    private fun dispatchLoadSuccess(file: File?) {
        LogUtil.info(TAG, "ceres dispatchLoadSuccess url == $url fileSize == " + file?.length())
        CeresPreloadService.instance.getMainHandler().post(object : Runnable {
            override fun run() {
                logSuccess(url, file)
            }
        })
    }

    /**
     * Subclasses override this hook and logSuccess to receive results; the default only logs.
     */
    open fun logError(url: String?, e: Exception?) {
        e?.printStackTrace()
        Log.e(TAG, e?.toString() ?: "")
    }

    open fun logSuccess(url: String?, file: File?) {
        Log.i(TAG, "${this.url} load success ${file?.name}")
    }

    /**
     * holdCount is read and changed only under the companion lock.
     */
    class ReadWriteLockWrapper {
        private val lock: ReadWriteLock = ReentrantReadWriteLock()
        // number of tasks currently registered for the same url
        private var holdCount = 0
        fun incrementHoldCount() {
            holdCount++
        }

        fun lockWrite() {
            lock.writeLock().lock()
        }

        fun decrementHoldCount() {
            holdCount--
        }

        val isInUse: Boolean
            get() {
                return holdCount > 0
            }

        /**
         * A ReentrantReadWriteLock write lock belongs to the thread that took it, so this must run
         * on the thread that called lockWrite; run does both on the same thread.
         */
        fun unlockWrite() {
            lock.writeLock().unlock()
        }
    }
}

/*
 * download streams a URL into a sibling .tmp file and moves it onto the target only after the body
 * has been read, so a failed transfer leaves the target untouched. One lazily created OkHttpClient
 * serves every call.
 */
package com.ixrovio.beauty.utils

import com.velvatra.util.log.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream

/**
 * 美颜资源包下载：在调用线程上同步下载，进度在主线程回调
 */
object PreloadUtil {

    private val client by lazy { OkHttpClient() }

    /** 下载到 AssetsUtil.zipFilePath，成功或失败后回调 **/
    @JvmStatic
    fun preload(url: String, startTime: Long, progressCallback: ((Float) -> Unit)?,
                successCallback: () -> Unit, failedCallback: () -> Unit) {
        val success = download(url, AssetsUtil.zipFilePath, progressCallback)
        LogUtil.i("PreloadUtil", "PreloadUtil, preload, success:$success, cost:${System.currentTimeMillis() - startTime}ms, url:$url")
        if (success) successCallback() else failedCallback()
    }

    /** 下载 url 到 filePath，进度按 0.01 ~ 0.96 回调 **/
    @JvmStatic
    fun download(url: String, filePath: String, progressCallback: ((Float) -> Unit)?): Boolean {
        if (url.isEmpty()) {
            return false
        }
        val target = File(filePath)
        val temp = File("$filePath.tmp")
        return try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    // A non-2xx status or a missing body makes download return false before any
                    // temp file is created.
                    return false
                }
                temp.parentFile?.mkdirs()
                val total = body.contentLength()
                var read = 0L
                body.byteStream().use { input ->
                    FileOutputStream(temp).use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            read += n
                            if (total > 0 && progressCallback != null) {
                                // Progress is scaled to 0.01..0.96; for example, 500 of 1000 bytes
                                // gives 0.01 + 0.475 = 0.485. With no known length (total <= 0),
                                // no progress is posted.
                                val progress = 0.01f + 0.95f * read / total
                                // Posted to the main thread once per 8 KB chunk, so the callback
                                // may run after download has returned.
                                AndroidSchedulers.mainThread().scheduleDirect { progressCallback(progress) }
                            }
                        }
                    }
                }
            }
            // The method's result is that of renameTo, so a failed rename reports false and leaves
            // the temp file in place.
            target.delete()
            temp.renameTo(target)
        } catch (e: Exception) {
            LogUtil.e("PreloadUtil", "PreloadUtil, download, error: ${e.message}")
            temp.delete()
            false
        }
    }
}

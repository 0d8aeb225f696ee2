/*
 * Downloads a URL through the shared preload service into one app cache subfolder and reports
 * success, failure and percent progress through the caller's lambdas. Each download call builds a
 * PreloadTask whose file name comes from LcStringUtils.getBaseName and whose folder comes from
 * getCacheDir2, which resolves the path once and reuses it.
 */
package com.ixrovio.livecommon.util

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.velvatra.environment.EnvironmentService
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.util.log.LogUtil
import java.io.File

object LcDownLoadCache{

    /**
     * Holds the resolved directory after the first getCacheDir2 call; empty means it has not been
     * resolved yet.
     */
    private var cachePath:String = ""
    /**
     * Read only while cachePath is empty, so changing it after the first resolution has no effect.
     */
    var cacheSubDir = "/stricker-cache"
    /**
     * 下载url
     */
    fun download(url: String, loadSuccess:(path:String)->Unit , loadFailed:(msg:String)->Unit , loadProgress:(progress:Int)->Unit){
        PreloadService.getInstance().addTask(object : PreloadTask() {

            override fun getFileName(): String {
                // For a URL like a/b/fx.zip this gives fx; a URL lacking a slash followed later by
                // a dot gives an empty name.
                return LcStringUtils.getBaseName(url) ?:""
            }

            override fun getCacheDir(): String {
                return getCacheDir2()
            }

            override fun getUrl(): String {
                return url
            }
            override fun onLoadError(e: Exception?) {
                super.onLoadError(e)
                loadFailed(e?.message ?:"")
            }

            override fun onLoadSuccess(path: String) {
                super.onLoadSuccess(path)
                loadSuccess(path)
            }

            override fun onLoadProgress(tempSize: Long, totalSize: Long) {
                super.onLoadProgress(tempSize, totalSize)
                // Multiplies before dividing so integer math keeps precision: 512 of 2048 bytes
                // gives 51200 / 2048 = 25.
                loadProgress((tempSize * 100 / totalSize).toInt() )
            }

            override fun enableProgress(): Boolean {
                return true
            }
        })
    }



     private fun getContext(): Context {
        var envService: EnvironmentService = EnvironmentService.getInstance()
        var context = envService.context
        return context
    }

    @SuppressLint("SdCardPath")
     fun getCacheDir2(): String {
        if (cachePath.isEmpty()) {
            var ff: File? = getContext().cacheDir
            var cacheDir = if (ff != null) ff.absolutePath else null
            if (TextUtils.isEmpty(cacheDir)) {
                var cacheDirPath = "/data/data/" + getContext().packageName + "/cache"
                LogUtil.d("Can't define system cache directory! '$cacheDirPath%s' will be used.")
                cacheDir = cacheDirPath
            }
            cachePath = "$cacheDir$cacheSubDir"
        }
        return cachePath
    }

}

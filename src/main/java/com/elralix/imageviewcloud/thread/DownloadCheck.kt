/*
 * Implements PreloadTask by handing back, unchanged, the cache directory and URL given to its
 * constructor.
 */
package com.elralix.imageviewcloud.thread

import com.velvatra.preload.PreloadTask

class DownloadCheck(cachePath: String, url: String) : PreloadTask() {

    private val cacheDirPath: String = cachePath
    private val downloadUrl: String = url

    override fun getCacheDir(): String {
        return cacheDirPath
    }

    override fun getUrl(): String {
        return downloadUrl
    }

}

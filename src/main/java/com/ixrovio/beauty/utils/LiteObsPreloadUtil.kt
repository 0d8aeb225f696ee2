/*
 * downloadAssets hands the transfer to PreloadUtil.download with this package's own target path.
 * It then logs the outcome with the time elapsed since the caller's startTime, and runs one of the
 * two callbacks on the calling thread.
 */
package com.ixrovio.beauty.utils

import com.velvatra.util.log.LogUtil

/**
 * lite-obs 资源包下载：在调用线程上同步下载，进度在主线程回调
 */
object LiteObsPreloadUtil {

    /** 下载到 LiteObsAssetsUtil.zipFilePath，成功或失败后回调 **/
    @JvmStatic
    fun downloadAssets(url: String, startTime: Long, progressCallback: ((Float) -> Unit)?,
                       successCallback: () -> Unit, failedCallback: () -> Unit) {
        val success = PreloadUtil.download(url, LiteObsAssetsUtil.zipFilePath, progressCallback)
        LogUtil.i("LiteObsPreloadUtil", "LiteObsPreloadUtil, downloadAssets, success:$success, cost:${System.currentTimeMillis() - startTime}ms, url:$url")
        if (success) successCallback() else failedCallback()
    }
}

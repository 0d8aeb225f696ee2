/*
 * Callbacks DownloadTask uses to report progress, retried failures, unzip completion, final
 * failure and success.
 */
package com.velvatra.android.h5container.preload.download

/**
 * 文件下载任务回调
 */
internal interface DownloaderCallBack {
    fun onProgress(progress: Int, isMain: Boolean)
    fun onError(e: DownloadErrorCode)
    fun onDownloadError(e: DownloadErrorCode)
    fun onUnzipSuccess(zipPath: String)
    fun success()
}

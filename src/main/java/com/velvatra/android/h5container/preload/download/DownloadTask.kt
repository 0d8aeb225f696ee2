/*
 * Downloads an offline H5 package as a zip, checks its MD5 against the item's expected value,
 * unzips it into a versioned folder and reports each stage through a DownloaderCallBack. run
 * starts with the primary URL. A network, MD5, mkdirs or unzip failure on that attempt restarts
 * once with the secondary URL, and a failure on the secondary attempt clears the files and ends
 * with onError. Each download is a PreloadTask wrapped in an Observable, and its completion,
 * observed on the io scheduler, triggers verifyAndUnzip. The final success and onError callbacks
 * are posted to the H5PreloadFileManager executor.
 */
package com.velvatra.android.h5container.preload.download

import com.velvatra.android.h5container.preload.data.OfflineItem
import com.velvatra.android.h5container.util.FileUtils
import com.velvatra.android.h5container.util.H5FileIOUtils
import com.velvatra.android.h5container.util.ZipUtil
import com.velvatra.android.h5ext.utils.H5LogUtil
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.util.base.FileUtil
import com.velvatra.util.base.rx.SimpleObserver
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipInputStream
import kotlin.math.roundToInt

/**
 * Holds the subscription of the current attempt, which is replaced whenever startDownload runs
 * again.
 */
internal class DownloadTask(val offlineItem: OfflineItem, val callback: DownloaderCallBack?) : Runnable {
    private var downloadDisposable: Disposable? = null
    /**
     * Download folder per item key; the zip inside it is always named projectVersion.zip.
     */
    private val destFilePath: String by lazy {
        H5PreloadFileManager.getBaseDir() + offlineItem.key
    }
    /**
     * mkdirs returns false when this folder already exists, and verifyAndUnzip treats that as
     * failure, so clearFiles deletes it before every download.
     */
    private val unzipPath: String by lazy {
        H5PreloadFileManager.getBaseDir() + offlineItem.key + File.separator + offlineItem.projectVersion
    }
    /**
     * Written with projectVersion only after the unzip count check passes.
     */
    private val versionPath: String by lazy {
        H5PreloadFileManager.getBaseDir() + offlineItem.key + File.separator + "version.txt"
    }

    /**
     * 创建下载任务
     */
    private fun createDownloadObservable(
        url: String,
        isMain: Boolean
    ): Observable<String> {
        // Emits no items: it completes when PreloadService reports a non-empty path and errors on
        // any failure.
        return Observable.create<String> { emitter ->
            PreloadService.getInstance().addTask(object : PreloadTask() {

                override fun onLoadProgress(current: Long, total: Long) {
                    super.onLoadProgress(current, total)
                    // Example: current 512 of total 2048 gives 0.25 × 100, which rounds to 25.
                    val n = (current * 1.0f / total * 100).roundToInt()
                    callback?.onProgress(n, isMain)
                }

                override fun executeOnWifi(): Boolean = true

                // Must match the zip name that verifyAndUnzip and clearFiles rebuild from
                // destFilePath.
                override fun getFileName() = "${offlineItem.projectVersion}.zip"

                override fun getCacheDir() = destFilePath

                override fun onLoadSuccess(path: String?) {
                    super.onLoadSuccess(path)
                    if (path.isNullOrEmpty()) {
                        emitter.onError(Throwable("patch file path is empty"))
                    } else {
                        emitter.onComplete()
                    }
                }

                override fun onLoadError(e: Exception?) {
                    super.onLoadError(e)
                    emitter.onError(e ?: Throwable())
                }

                override fun getUrl(): String = url
            })
        }
    }

    /**
     * 校验文件并解压
     */
    private fun verifyAndUnzip(isMain: Boolean) {
        val zipFile = File(destFilePath, "${offlineItem.projectVersion}.zip")
        val fileMd5 = FileUtils.fileMd5(zipFile)
        val tId = getCurrentThreadId()
        H5LogUtil.logErrorWithTag("DownloadTask", "download file md5 = ${fileMd5
            ?: ""}; remote file md5 = ${offlineItem.md5}; tId = $tId")
        // On a mismatch the main attempt retries from downloadUrl2, and the secondary attempt
        // fails with ERROR_MD5.
        if (fileMd5 == offlineItem.md5) {
            val file = File(unzipPath)
            val mkdirs = file.mkdirs()
            if (mkdirs) {
                //开始解压
                try {
                    ZipUtil.unzip(zipFile.absolutePath, unzipPath)
                    // Extraction can finish without an exception yet still produce fewer files
                    // than the archive lists.
                    if (!isUnzipValid(zipFile)) {
                        H5LogUtil.logErrorWithTag("DownloadTask", "unZip fail count not equal; Retry!!!; isMain = $isMain; ; tId = $tId")
                        if (isMain) {
                            // The retry first reports ERROR_UN_ZIP through onDownloadError, then
                            // starts the secondary download.
                            startDownload(false, DownloadErrorCode.ERROR_UN_ZIP)
                        } else {
                            notifyError(DownloadErrorCode.ERROR_UN_ZIP)
                        }
                        return
                    }

                    H5LogUtil.logErrorWithTag("DownloadTask", "unZip OK; tId = $tId")
                    H5FileIOUtils.writeFile(File(versionPath), offlineItem.projectVersion)
                    callback?.onUnzipSuccess(zipFile.absolutePath)

                    // onUnzipSuccess runs on the current io thread, while success is posted to the
                    // executor.
                    H5PreloadFileManager.getExecutor().execute {
                        callback?.success()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    H5LogUtil.logErrorWithTag("DownloadTask", "fail to unZip ${e.message}; isMain = $isMain; tId = $tId")
                    if (isMain) {
                        // An exception on the main attempt is reported as ERROR_MD5 before the
                        // retry.
                        startDownload(false, DownloadErrorCode.ERROR_MD5)
                    } else {
                        notifyError(DownloadErrorCode.ERROR_UN_ZIP)
                    }
                }

            } else {
                H5LogUtil.logErrorWithTag("DownloadTask", "fail to mkdirs; isMain = $isMain; tId = $tId")
                if (isMain) {
                    startDownload(false, DownloadErrorCode.ERROR_MD5)
                } else {
                    notifyError(DownloadErrorCode.ERROR_ZIP_MKDIRS)
                }
            }
        } else {
            H5LogUtil.logErrorWithTag("DownloadTask", "md5 is not right; isMain = $isMain; tId = $tId")
            if (isMain) {
                startDownload(false, DownloadErrorCode.ERROR_MD5)
            } else {
                notifyError(DownloadErrorCode.ERROR_MD5)
            }
        }
    }

    /**
     * 清空文件
     */
    private fun clearFiles() {
        //清空解压文件夹
        FileUtil.deleteFile(unzipPath)

        //删除压缩包
        val deleteOldFile = File(destFilePath, "${offlineItem.projectVersion}.zip")
        FileUtil.ensureFileDeleted(deleteOldFile)
    }

    /**
     * isMain selects the URL. A non-null msg means this call is a retry: it reports the previous
     * failure through onDownloadError, which does not end the task.
     */
    private fun startDownload(isMain: Boolean, msg: DownloadErrorCode?) {
        val url = if (isMain) offlineItem.downloadUrl else offlineItem.downloadUrl2
        msg?.let {
            H5LogUtil.logAlways("DownloadTask $it")
            callback?.onDownloadError(it)
        }
        if (url.isNullOrEmpty()) {
            // A missing secondary URL ends the task with ERROR_INVALID_CONFIG.
            notifyError(DownloadErrorCode.ERROR_INVALID_CONFIG)
            return
        }
        //清空文件
        clearFiles()

        // Clears whatever else remains in the key folder as well, so each attempt starts from an
        // empty directory.
        FileUtils.clearDirectory(File(this.destFilePath))

        // Disposes the earlier attempt's subscription before a new one replaces it.
        downloadDisposable?.dispose()
        downloadDisposable = createDownloadObservable(url, isMain)
            .observeOn(Schedulers.io())
            .subscribeWith(object : SimpleObserver<String>() {
                override fun onComplete() {
                    super.onComplete()
                    // Verification and unzipping run on a Schedulers.io thread.
                    verifyAndUnzip(isMain)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (isMain) {
                        // A network error on the main attempt falls back to downloadUrl2.
                        startDownload(false, DownloadErrorCode.ERROR_NETWORK)
                    } else {
                        notifyError(DownloadErrorCode.ERROR_NETWORK)
                    }
                }
            })
    }

    /**
     * Terminal failure path: it removes the partial files, then posts onError to the executor.
     */
    private fun notifyError(code: DownloadErrorCode) {
        H5LogUtil.logErrorWithTag("DownloadTask", "onError")
        clearFiles()
        H5PreloadFileManager.getExecutor().execute {
            callback?.onError(code)
        }
    }

    /**
     * Passes only when the regular files extracted under unzipPath are at least as many as the
     * non-directory entries in the zip.
     */
    private fun isUnzipValid(zipFile: File): Boolean {
        try {
            var zipCount = 0
            FileInputStream(zipFile).use { fileInputStream ->
                ZipInputStream(fileInputStream).use { zipInputStream ->
                    generateSequence { zipInputStream.nextEntry }
                        .filterNot { it.isDirectory }
                        .forEach {
                            zipCount++
                            zipInputStream.closeEntry()
                        }
                }
            }

            val unZipFile = File(unzipPath)
            // Counts every file under the unzip folder, including those in subfolders.
            val files = if (unZipFile.exists() && unZipFile.isDirectory) unZipFile.walk().filter { it.isFile }.toList() else null
            val realCount = files?.size ?: 0

            // A missing or empty folder always fails, even when the archive has no file entries.
            if (realCount <= 0) return false

            H5LogUtil.logErrorWithTag("DownloadTask", "unZipFilesValid zipCount = $zipCount; realCount = $realCount")

            // For example, 3 file entries and 3 extracted files pass, but 2 extracted files fail.
            return realCount >= zipCount

        } catch (e: Exception) {
            H5LogUtil.logErrorWithTag("DownloadTask", "unZipFilesValid fail ${e.message}")
        }
        // Reached only when reading the archive or walking the folder throws.
        return false
    }

    override fun run() {
        // An invalid item is reported without touching any files and without trying a download.
        if (offlineItem.isValid().not()) {
            H5PreloadFileManager.getExecutor().execute {
                callback?.onError(DownloadErrorCode.ERROR_INVALID_CONFIG)
            }
            return
        }
        startDownload(true, null)
    }

    /**
     * The thread id appears only in log messages.
     */
    private fun getCurrentThreadId(): String {
        try {
            return Thread.currentThread().id.toString()
        } catch (e: Exception) {
            H5LogUtil.logErrorWithTag("DownloadTask", "getCurrentThreadId fail: ${e.message}")
        }
        return ""
    }

}

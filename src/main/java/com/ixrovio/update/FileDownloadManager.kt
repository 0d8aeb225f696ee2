/*
 * Wraps the system DownloadManager in a process-wide singleton for fetching an update APK and
 * locating it afterwards. startDownload builds and enqueues a request from an UpdaterConfig, then
 * caches the returned id in UpdaterManager under the file name. getDownloadStatus and
 * getDownloadedFile later query the system by that id, and getDownloadUri turns the stored file
 * into a Uri for installing. The system service is looked up lazily through the application
 * context and reused.
 */
package com.ixrovio.update

import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.toastview.SnackBarUtil
import com.velvatra.util.log.LogUtil
import java.io.File

/**
 * DownLoadManager
 *
 */
class FileDownloadManager {

    /**
     * Holds the system service after the first call to getDownloadManager; most methods here go
     * through it.
     */
    private var downloadManager: DownloadManager? = null

    /**
     * The instance is created when the holder object is first accessed, which the JVM's class
     * initialization makes lazy and single.
     */
    private object SingletonHolder {
        val instance = FileDownloadManager()
    }

    companion object {
        fun getInstance(): FileDownloadManager {
            return SingletonHolder.instance
        }
    }

    /**
     * The application context is used so that the cached service keeps no reference to an
     * activity.
     */
    private fun getDownloadManager(context: Context): DownloadManager {
        if (downloadManager == null) {
            downloadManager = context.applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        }
        return downloadManager as DownloadManager
    }

    /**
     * 开始下载
     *
     * @param updaterConfig 下载配置
     */
    fun startDownload(updaterConfig: UpdaterConfig): Long {
        SnackBarUtil.showToast("开始下载")
        val request = DownloadManager.Request(Uri.parse(updaterConfig.url))
            .setAllowedNetworkTypes(updaterConfig.downloadId)
            .setAllowedOverRoaming(updaterConfig.resumable)
        if (updaterConfig.canMediaScanner) {
            request.allowScanningByMediaScanner()
        }
        // The system notification stays visible while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setVisibleInDownloadsUi(updaterConfig.notificationEnabled)
        // Both failure paths return -1, one when storage is not mounted and one when the
        // destination is rejected; callers treat -1 as "no download started".
        if (isExternalStorageWritable) {
            try {
                request.setDestinationInExternalFilesDir(updaterConfig.context, Environment.DIRECTORY_DOWNLOADS, updaterConfig.fileName)
            } catch (e: Exception) {
                LogUtil.d(FileDownloadManager::class.java.simpleName + ", setDestinationInExternalFilesDir, " + e.message)
                return -1
            }
            request.setTitle(updaterConfig.title)
            request.setDescription(updaterConfig.description)
            val downloadManager = getDownloadManager(updaterConfig.context)
            val downloadId = downloadManager.enqueue(request)
            // The id is cached under the file name so that Updater and DownloadReceiver can later
            // find this download by name.
            UpdaterManager.getInstance().putCachedLong(updaterConfig.fileName, downloadId)

            return downloadId
        }
        LogUtil.d(FileDownloadManager::class.java.simpleName + ", setDestinationInExternalFilesDir, isExternalStorageWritable = false")
        return -1
    }

    /**
     * 当前存储空间是否可用
     */
    private val isExternalStorageWritable: Boolean
        get() = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /**
     * 当前下载状态
     */
    fun getDownloadStatus(context: Context, downloadId: Long): Int {
        // Returns a DownloadManager STATUS_ constant, or -1 when no row matches the id; Updater
        // treats -1 as a missing record and restarts the download.
        val query = DownloadManager.Query().setFilterById(downloadId)
        var cursor: Cursor? = null
        val downloadManager = getDownloadManager(context)
        cursor = downloadManager.query(query)
        if (cursor != null) {
            // Using use closes the cursor even when the status is returned from inside the block.
            cursor.use { it ->
                if (it.moveToFirst()) {
                    return it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                }
            }
        }
        return -1
    }

    /**
     * 已下载的文件Uri
     */
    fun getDownloadUri(context: Context, downloadId: Long, fileName: String): Uri? {
        var uri: Uri? = null
        // Below Android N, a file Uri is built from the path DownloadManager reports. From N on, a
        // FileProvider content Uri is built for the expected downloads location, with the
        // authority set to the configured string plus ".fileprovider". Any exception there leaves
        // the result null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(getDownloadedFile(context, downloadId))
        } else {
            try {
                val dest = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    fileName)
                uri = FileProvider.getUriForFile(context, ProjectConfigServiceImpl.getStringSetting2("com.mivomex.xiaoyuzhou") + ".fileprovider", dest)
            } catch (e: Exception) {

            }
        }
        return uri
    }

    /**
     * 已下载的文件
     */
    fun getDownloadedFile(context: Context, downloadId: Long): File? {
        var localFile: File? = null
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // An id of -1 means no download. The status filter matches only successful downloads, so a
        // pending, running or failed id returns null.
        if (downloadId != -1L) {
            val query = DownloadManager.Query()
            query.setFilterById(downloadId)
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL)
            val cursor = downloadManager.query(query)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // COLUMN_LOCAL_URI holds a file URI string; its path part becomes the returned
                    // File.
                    val fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                    if (!TextUtils.isEmpty(fileUri)) {
                        val filePath = Uri.parse(fileUri).path
                        localFile = File(filePath)
                    }
                }
                cursor.close()
            }
        }
        return localFile
    }
}

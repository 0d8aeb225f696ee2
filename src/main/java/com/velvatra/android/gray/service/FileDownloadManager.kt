package com.velvatra.android.gray.service

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.bx.soraka.Soraka
import com.velvatra.android.gray.UpdaterUtils
import com.velvatra.android.gray.component.UpdaterConfig
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.FileDirUtil
import java.io.File

/**
 * Downloader, wrapped system downloaded encapsulation tool.
 *
 */
class FileDownloadManager {

    /**
     * Companion object. Static class implementation.
     */
    companion object {

        /**
         * Downloader.
         */
        var downloadManager: DownloadManager? = null

        /**
         * Get a downloader
         *
         * @return DownloadManager
         */
        fun obtainDownloadManager(context: Context): DownloadManager {
            if (downloadManager == null) {
                downloadManager =
                    context.applicationContext
                        .getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            }
            return downloadManager as DownloadManager
        }

        /**
         * Initiate an asynchronous download request.
         *
         * @param updaterConfig Configuration items
         * @return long The currently running task`s downloadId.
         */
        fun enqueueDownload(updaterConfig: UpdaterConfig?): Long {
            if (updaterConfig == null) {
                return -1L
            }
            val fileUrl = updaterConfig.fileUrl
            //If there is no valid download address, then directly stop here.
            if (TextUtils.isEmpty(fileUrl)) {
                return -1L
            }
            val request = DownloadManager.Request(Uri.parse(fileUrl))
            // Indicate the type of network allowed for downloading,
            // Wi-Fi, mobile data, or bluetooth,
            // and default version is allowing all network types.
            request.setAllowedNetworkTypes(
                updaterConfig.allowedNetworkTypes
            )
            // Set whether to allow downloading in roaming environments.
            request.setAllowedOverRoaming(updaterConfig.isAllowedOverRoaming)
            // Set whether the media scanner may scan the downloaded file.
            if (updaterConfig.isCanMediaScanner) {
                request.allowScanningByMediaScanner()
            }
            // Set the visibility of the download notification.
            request.setNotificationVisibility(updaterConfig.isNotificationVisibility)
            // Set whether the download view interface is visible.
            request.setVisibleInDownloadsUi(updaterConfig.isShowDownloadUI)
            // The directory path is obtained in the external storage setting.
            // When it is impossible to write to the external directory, do not write the file.
            if (isExternalStorageMounted()) {
                try {
                    // Set the file directory to the download directory
                    // under external storage space.
                    request.setDestinationInExternalFilesDir(
                        EnvironmentService.getInstance().context,
                        Environment.DIRECTORY_DOWNLOADS, updaterConfig.filename
                    )
                } catch (e: Exception) {
                    Soraka.log(
                        "FileDownloadManager",
                        "setDestinationInExternalFilesDir",
                        e.message!!
                    )
                    return -1L
                }
                request.setTitle(updaterConfig.title)
                request.setDescription(updaterConfig.description)
                try {
                    val downloadId = obtainDownloadManager(updaterConfig.context)
                        .enqueue(request)
                    //Save the current downloadId.
                    UpdaterUtils.saveDownloadId(updaterConfig.filename, downloadId)
                    return downloadId
                } catch (e: Exception) {
                    return -1L
                }
            }
            return -1L
        }

        /**
         * Get the download path
         *
         * @return String
         */
        fun getDownloadPath(context: Context, downloadId: Long): String? {
            var path: String?
            val query = DownloadManager.Query().setFilterById(downloadId)
            var cursor = obtainDownloadManager(context).query(query)
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        val columnIndexOrThrow =
                            cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)
                        path = cursor.getString(columnIndexOrThrow)
                        cursor.close()
                        return path
                    }
                } catch (e: Throwable) {
                    // Ignored, the path is reported as missing.
                }
                cursor.close()
            }
            return null
        }

        /**
         * Get the download Uri
         * Android API level below 7.0, returns a Uri in the format file:///STORAGE/xxx/name.apk;
         * Android API level equal to or above 7.0,
         * returns a Uri in the format content://STORAGE/xxx/name.apk.
         * @return Uri
         */
        fun getDownloadUri(context: Context, downloadId: Long, fileName: String?): Uri? {
            val uri: Uri?
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                val path = getDownloadPath(context, downloadId)
                uri = if (!TextUtils.isEmpty(path)) {
                    Uri.parse(path)
                } else {
                    null
                }
            } else {
                val file = File(
                    FileDirUtil.getDiskPath(Environment.DIRECTORY_DOWNLOADS),
                    fileName
                )
                uri = FileProvider.getUriForFile(
                    context,
                    context.packageName.toString() + ".fileprovider",
                    file
                )
            }
            return uri
        }

        /**
         * Get the target file.
         *
         * @return File
         */
        fun getDownloadedFile(context: Context, downloadId: Long, appName: String?): File? {
            val file: File?
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                val path = getDownloadPath(context, downloadId)
                file = if (!TextUtils.isEmpty(path)) {
                    val uri = Uri.parse(path)
                    val filePath = uri.path
                    if (!TextUtils.isEmpty(filePath)) {
                        File(filePath!!)
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                val dir = FileDirUtil.getDiskPath(Environment.DIRECTORY_DOWNLOADS)
                file = File(dir, appName)
            }
            return file
        }

        /**
         * Gets the download status.
         *
         * @return Int
         */
        fun getDownloadStatus(context: Context, downloadId: Long): Int {
            val query = DownloadManager.Query().setFilterById(downloadId)
            var cursor = obtainDownloadManager(context).query(query)
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        val columnIndexOrThrow =
                            cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
                        val status = cursor.getInt(columnIndexOrThrow)
                        return status
                    }
                } finally {
                    cursor.close()
                }
            }
            return -1
        }

        /**
         * Check if external storage is available.
         *
         * @return boolean
         */
        fun isExternalStorageMounted(): Boolean {
            return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
        }
    }
}

/*
 * Helpers for the self-update flow. They keep one download id per app name in the preference
 * cache, with -1 meaning none, and check whether a downloaded APK is a newer build of this same
 * package. They also clean up stale downloads, launch the package installer, and check or open the
 * system download provider. isDownloadedApkValid ties these together: it reads the saved id,
 * resolves the file, compares version codes, and clears an invalid finished download.
 */
package com.velvatra.android.gray

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.velvatra.android.gray.component.UpdaterConfig
import com.velvatra.android.gray.service.FileDownloadManager
import com.velvatra.environment.EnvironmentService
import com.velvatra.storage.cache.SPCacheService

/**
 * Description: 更新工具类
 */
class UpdaterUtils {
    companion object {
        /**
         * 下载完成后安装APK
         *
         * @param context   context
         * @param apkName   下载到本地文件名，不包含后缀
         */
        fun installDownloadedApk(context: Context, downloadId: Long, apkName: String?) {
            val uri = FileDownloadManager.getDownloadUri(context, downloadId, apkName)
            if (uri != null) installApk(context, uri)
        }

        fun installApk(context: Context, apkUri: Uri?) {
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                // NEW_TASK lets a non-Activity context start the installer.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From API 24 the installer receives temporary read and write grants on the
                    // URI, so it can open a content URI owned by this app.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                }
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun canResolveIntent(context: Context, intent: Intent): Boolean {
            val list = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            // Lets callers skip startActivity when nothing can handle the intent.
            return list.size > 0
        }

        fun isDownloadedApkValid(context: Context, appName: String?): Boolean {
            // 判断文件是否存在，如果已经下载过，删除文件
            val downloadId = getSavedDownloadId(appName)
            // -1 is the stored marker for no recorded download, so there is nothing to check or
            // remove.
            if (downloadId == -1L) {
                return false
            }
            var isDownloadedApkValid = false
            val downloadedFile = FileDownloadManager.getDownloadedFile(context, downloadId, appName)
            if (downloadedFile != null && downloadedFile.exists()) {
                // Valid only when the file exists and isNewerApk accepts it.
                isDownloadedApkValid = UpdaterUtils.isNewerApk(downloadedFile.path)
            }
            if (!isDownloadedApkValid) {
                val status = FileDownloadManager.getDownloadStatus(context, downloadId)
                // Pending, running or paused downloads are left to finish. A failed one, a
                // finished one that is not newer, or an unknown status (-1) is removed from
                // DownloadManager and the id reset to -1, so the next check starts fresh.
                if (status == DownloadManager.STATUS_FAILED
                        || status == DownloadManager.STATUS_SUCCESSFUL
                        || status == -1) {
                    FileDownloadManager.obtainDownloadManager(context).remove(downloadId)
                    saveDownloadId(appName, -1)
                }
            }
            return isDownloadedApkValid
        }

        fun saveDownloadId(appName: String?, downloadId: Long) {
            SPCacheService.getInstance().put(appName, downloadId)
        }

        fun getSavedDownloadId(appName: String?): Long {
            // Going through Number converts whichever boxed numeric type the cache returns; an
            // absent key yields the -1 default.
            return (SPCacheService.getInstance().get(appName, -1L) as Number).toLong()
        }

        fun isNewerApk(apkPath: String?): Boolean {
            var apkNewer = false
            val packageManager = EnvironmentService.getInstance().context.packageManager
            val archiveInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES)
            // The package names must match, so an APK of another app never counts as newer.
            if (archiveInfo != null && EnvironmentService.getInstance().context.packageName == archiveInfo.packageName) {
                try {
                    val packageInfo = packageManager.getPackageInfo(EnvironmentService.getInstance().context.packageName, 0)
                    // Example: an archive with versionCode 120 against installed 118 gives true;
                    // an equal code gives false.
                    if (archiveInfo.versionCode > packageInfo.versionCode) {
                        apkNewer = true
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

            }
            return apkNewer
        }

        /**
         * 获取AppName
         */
        fun getAppLabel(context: Context): String? {
            try {
                val packageManager = context.packageManager
                val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                return packageManager.getApplicationLabel(packageInfo.applicationInfo).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            // Reached only when the package lookup fails.
            return null
        }

        /**
         * 判断应用下载管理器是否开启
         */
        fun isDownloadManagerEnabled(context: Context): Boolean {
            try {
                val applicationEnabledSetting = context.packageManager
                        .getApplicationEnabledSetting("com.android.providers.downloads")
                // Any of the three disabled states counts as off; the default and enabled states
                // count as on.
                if (applicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                        || applicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                        || applicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                    return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }

            return true
        }

        /**
         * 打开下载管理器应用
         */
        fun openDownloadSettings(context: Context) {
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            // Opens the download provider's app details page so the user can re-enable it.
            intent.data = Uri.parse("package:" + "com.android.providers.downloads")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (canResolveIntent(context, intent)) {
                context.startActivity(intent)
            }
        }

        fun enqueueDownload(updaterConfig: UpdaterConfig?): Long {
            // The returned id is the key that saveDownloadId, isDownloadedApkValid and
            // installDownloadedApk work with.
            return FileDownloadManager.enqueueDownload(updaterConfig)
        }
    }
}

/*
 * Decides for each update request whether to start, wait for, or install an APK download, and ties
 * broadcast listening to a single activity. checkAndUpdate first makes sure the system download
 * service is enabled. It then reads the id cached under the file name and branches on that
 * download's status. startDownload enqueues a new download and registers a DownloadReceiver on the
 * activity. The owner calls unregisterReceiver when done; inside this class it runs only before a
 * new registration.
 */
package com.ixrovio.update

import android.app.Activity
import android.app.DownloadManager
import android.content.IntentFilter
import android.text.TextUtils
import com.mivomex.common.toastview.SnackBarUtil
import com.velvatra.util.log.LogUtil

/*
* 下载策略
*/
class Updater(private val activity: Activity?) {
    private var downloadReceiver: DownloadReceiver? = null

    companion object {
        fun create(activity: Activity): Updater {
            return Updater(activity)
        }
    }

    fun checkAndUpdate(updaterConfig: UpdaterConfig) {
        // With the service disabled, the user is sent to its settings and no download is
        // attempted.
        if (!UpdaterManager.getInstance().isDownloadManagerEnabled(updaterConfig.context)) {
            SnackBarUtil.showToast("下载服务不可用,请你启用")
            UpdaterManager.getInstance().openDownloadSettings(updaterConfig.context)
            return
        }

        // The !! throws if the cache returns null for this name; -1 means no download is recorded.
        val downloadId = UpdaterManager.getInstance().getCachedLong(updaterConfig.fileName)!!
        if (downloadId != -1L) {
            // Failed and unknown (-1) ids restart the download, successful ones go straight to
            // install, and pending, paused or running ones only show a toast; any other value does
            // nothing.
            when (FileDownloadManager.getInstance().getDownloadStatus(updaterConfig.context, downloadId)) {
                DownloadManager.STATUS_FAILED -> startDownload(updaterConfig)
                DownloadManager.STATUS_PAUSED, DownloadManager.STATUS_RUNNING -> SnackBarUtil.showToast("正在下载...")
                DownloadManager.STATUS_SUCCESSFUL -> UpdaterManager.getInstance()
                    .installDownloadedApk(updaterConfig.context, downloadId, updaterConfig.fileName)
                DownloadManager.STATUS_PENDING -> SnackBarUtil.showToast("正在下载...")
                -1 -> startDownload(updaterConfig) // 未查到下载记录
            }
        } else {
            startDownload(updaterConfig)
        }
    }

    private fun startDownload(updaterConfig: UpdaterConfig) {
        // Only URLs that UpdaterManager accepts as APK links are downloaded; all others are logged
        // and dropped.
        if (!UpdaterManager.isApkUrl(updaterConfig.url)) {
            LogUtil.d("请检查url地址是否正确")
            return
        }
        val downloadId = FileDownloadManager.getInstance().startDownload(updaterConfig)
        LogUtil.info("apk download start, downloadId is $downloadId")
        // The receiver is registered only after a real enqueue, so a -1 from FileDownloadManager
        // leaves nothing listening.
        if (downloadId != -1L) {
            onDownloadStarted(updaterConfig, downloadId)
        }
    }

    private fun onDownloadStarted(updaterConfig: UpdaterConfig, downloadId: Long) {
        registerReceiver(updaterConfig.fileName)
    }

    /**
     * 注册监听器
     */
    private fun registerReceiver(apkName: String?) {
        if (activity == null || activity.isFinishing || TextUtils.isEmpty(apkName)) {
            LogUtil.d("mActivity == null")
            return
        }
        val filter = IntentFilter()
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED)
        // Any earlier receiver is removed first, so at most one stays registered and it tracks the
        // latest file name.
        unregisterReceiver()
        downloadReceiver = DownloadReceiver(apkName!!)
        activity.registerReceiver(downloadReceiver, filter)
    }

    /**
     * 反注册监听器
     */
    fun unregisterReceiver() {
        // Does nothing when no receiver is held, so repeated calls never unregister the same
        // receiver twice.
        if (activity != null && downloadReceiver != null) {
            activity.unregisterReceiver(downloadReceiver)
            downloadReceiver = null
        }
    }
}

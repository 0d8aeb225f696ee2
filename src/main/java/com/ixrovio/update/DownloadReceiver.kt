/*
 * Handles DownloadManager broadcasts for a single APK file name. On completion it installs the
 * APK, but only when the finished id matches the id cached under that name. On a notification
 * click it opens the system downloads list.
 */
package com.ixrovio.update

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.velvatra.util.log.LogUtil

/*
* 下载状态监听
*/
class DownloadReceiver(private val apkName: String) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (TextUtils.equals(intent.action, DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // A missing extra yields 0 and a missing cached id becomes -1, so neither default can
            // match the other; completions of other downloads are ignored.
            val downloadId =
                intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
            val id = UpdaterManager.getInstance().getCachedLong(apkName)
            if (downloadId == (id ?: -1L)) {
                LogUtil.info("download complete. downloadId is $downloadId")
                UpdaterManager.getInstance()
                    .installDownloadedApk(context, downloadId, apkName)
            }
        } else if (TextUtils.equals(intent.action, DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            // The receiver's context is not an activity, so NEW_TASK is required; if the downloads
            // screen cannot be started, the failure is only logged.
            try {
                val openDownloadListIntent = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
                openDownloadListIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(openDownloadListIntent)
            } catch (e: Exception) {
                LogUtil.info("[DownloadReceiver]$e")
            }

        }

    }
}

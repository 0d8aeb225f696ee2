package com.velvatra.android.gray.service

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.velvatra.android.gray.UpdaterUtils

/**
 * Broadcast Receiver download of application change, notification bar click, installation APK
 *
 * @param apkName name of the downloaded apk file
 */
class ApkInstallReceiver(val apkName: String) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        if (TextUtils.equals(intent.action, DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        ) {
            //Download done.
            val referenceId =
                intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            if (referenceId == UpdaterUtils.getSavedDownloadId(apkName)) {
                //Install apk file.
                UpdaterUtils.installDownloadedApk(context, referenceId, apkName)
            }
        } else if (TextUtils.equals(
                intent.action,
                DownloadManager.ACTION_NOTIFICATION_CLICKED
            )
        ) {
            //Click the download notification bar
            val openApkListIntent = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
            openApkListIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(openApkListIntent)
        }
    }
}

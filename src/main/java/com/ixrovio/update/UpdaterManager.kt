/*
 * Lazily created single entry point for app updates. showUpdateDialog queues an update dialog
 * whose upgrade click builds an UpdaterConfig from the UpdateModel and hands it to Updater.
 * installDownloadedApk later resolves a finished download by id and file name and installs it. The
 * remaining methods forward to UpdaterUtils or read and write longs in SPCacheService.
 */
package com.ixrovio.update

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.ixrovio.dialog.AppUpdateDialog
import com.ixrovio.dialog.QueueDialogUtil
import com.ixrovio.update.api.UpdateModel
import com.velvatra.android.gray.UpdaterUtils
import com.velvatra.storage.cache.SPCacheService

/*
* 升级管理：弹出升级框，保存各安装包的下载id
*/
class UpdaterManager private constructor() {

    companion object {
        private val sInstance: UpdaterManager by lazy { UpdaterManager() }

        @JvmStatic
        fun getInstance(): UpdaterManager = sInstance

        /**
         * 是否为安装包的下载地址：http(s) 地址，路径以 .apk 结尾
         */
        fun isApkUrl(url: String?): Boolean {
            if (TextUtils.isEmpty(url)) {
                return false
            }
            val uri = Uri.parse(url)
            // A URL without a scheme, such as a bare path, is rejected.
            val scheme = uri.scheme ?: return false
            if (!scheme.equals("http", true) && !scheme.equals("https", true)) {
                return false
            }
            // Only the path is checked, so a query or fragment after the .apk ending does not
            // matter. Case is ignored for both scheme and suffix.
            return uri.path?.endsWith(".apk", true) == true
        }
    }

    /**
     * 升级框进入弹窗队列；点击升级开始下载，强制更新时点击退出关闭应用
     */
    fun showUpdateDialog(activity: FragmentActivity, model: UpdateModel) {
        val dialog = AppUpdateDialog.newInstance(model)
        dialog.setOnClickUpgradeListener(object : AppUpdateDialog.OnClickUpgradeListener {
            override fun onExit() {
                // Finishes this activity and those below it that share its affinity.
                activity.finishAffinity()
            }

            override fun onUpgrade() {
                // The application context keeps the config from holding the activity.
                val config = UpdaterConfig(activity.applicationContext, model.downloadUrl, model.fileName,
                    model.title, model.getUpdateDescription())
                Updater.create(activity).checkAndUpdate(config)
            }
        })
        QueueDialogUtil.enqueueUpdateDialog(dialog)
    }

    fun isDownloadManagerEnabled(context: Context): Boolean = UpdaterUtils.isDownloadManagerEnabled(context)

    fun openDownloadSettings(context: Context) {
        UpdaterUtils.openDownloadSettings(context)
    }

    /**
     * 下载完成后安装，文件名对应下载时的 fileName
     */
    fun installDownloadedApk(context: Context, downloadId: Long, apkName: String?) {
        if (TextUtils.isEmpty(apkName)) {
            // Without a file name no lookup is made, and a null uri from the lookup also skips
            // installing.
            return
        }
        val uri = FileDownloadManager.getInstance().getDownloadUri(context, downloadId, apkName!!)
        if (uri != null) {
            UpdaterUtils.installApk(context, uri)
        }
    }

    /**
     * 没有记录时为 -1
     */
    fun getCachedLong(key: String?): Long? {
        // A returned value that is not a Number yields null. Numbers of any type are widened to
        // Long.
        return (SPCacheService.getInstance().get<Any>(key, -1L) as? Number)?.toLong()
    }

    fun putCachedLong(key: String?, value: Long) {
        SPCacheService.getInstance().put(key, value)
    }
}

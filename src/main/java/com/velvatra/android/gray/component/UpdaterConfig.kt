package com.velvatra.android.gray.component

import android.app.DownloadManager
import android.content.Context
import com.velvatra.environment.EnvironmentService
import java.io.Serializable

/**
 * Update configuration: what to download, how it is shown, and the download request options.
 * Serializable, so that UpdateDialog takes it from its arguments.
 */
class UpdaterConfig private constructor(builder: Builder) : Serializable {
    val title: String? = builder.appName
    val description: String? = builder.desc
    val fileUrl: String? = builder.downloadUrl
    val filename: String? = builder.fileName
    val updateVersion: String? = builder.versionName
    val isMustUpdate: Boolean = builder.forceUpdate
    val updateType: Int = builder.updateType
    val allowedNetworkTypes: Int = if (builder.wifiOnly) DownloadManager.Request.NETWORK_WIFI
    else DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI
    var allowedOverRoaming = false
    val isAllowedOverRoaming get() = allowedOverRoaming
    var isNotificationVisibility = DownloadManager.Request.VISIBILITY_VISIBLE
    val isCanMediaScanner = false
    val isShowDownloadUI = true
    val context: Context get() = EnvironmentService.getInstance().context

    class Builder {
        internal var appName: String? = null
        internal var desc: String? = null
        internal var downloadUrl: String? = null
        internal var fileName: String? = null
        internal var versionName: String? = null
        internal var forceUpdate = false
        internal var wifiOnly = false
        internal var updateType = 0

        fun appName(appName: String?) = apply { this.appName = appName }
        fun desc(desc: String?) = apply { this.desc = desc }
        fun downloadUrl(downloadUrl: String?) = apply { this.downloadUrl = downloadUrl }
        fun fileName(fileName: String?) = apply { this.fileName = fileName }
        fun versionName(versionName: String?) = apply { this.versionName = versionName }
        fun forceUpdate(forceUpdate: Boolean) = apply { this.forceUpdate = forceUpdate }
        fun wifiOnly(wifiOnly: Boolean) = apply { this.wifiOnly = wifiOnly }
        fun updateType(updateType: Int) = apply { this.updateType = updateType }
        fun build() = UpdaterConfig(this)
    }
}

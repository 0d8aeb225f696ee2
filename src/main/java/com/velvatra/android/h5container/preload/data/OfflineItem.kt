package com.velvatra.android.h5container.preload.data

/**
 * An offline package to download: the zip at downloadUrl (downloadUrl2 is the fallback), checked
 * by md5 and unpacked under key/projectVersion.
 */
data class OfflineItem(
    var key: String = "",
    var projectName: String = "",
    var version: String = "",
    var enable: Boolean = true,
    var md5: String = "",
    var downloadUrl: String = "",
    var downloadUrl2: String = "",
    var type: Int = 1,
    var projectVersion: String = "",
    var needCheckPreload: Boolean = false
) {

    /**
     * The version of the package the page is served from.
     */
    val offlinePackageVersion: String?
        get() = projectVersion

    fun isValid(): Boolean {
        return key.isNotEmpty() && md5.isNotEmpty() && projectVersion.isNotEmpty()
                && (downloadUrl.isNotEmpty() || downloadUrl2.isNotEmpty())
    }

    /**
     * The diff from oldVersion to projectVersion, beside the full zip.
     */
    fun getPatchUrl(oldVersion: String?): String {
        return downloadUrl.substringBeforeLast('/') + "/patch/${oldVersion}_$projectVersion.patch"
    }

    fun getPatchMD5Url(oldVersion: String?): String {
        return getPatchUrl(oldVersion) + ".md5"
    }
}

/*
 * Lists the causes a package download can report as failed, each with a numeric code and a short
 * message for the logs.
 */
package com.velvatra.android.h5container.preload.download

/**
 * Why an offline package download failed.
 */
enum class DownloadErrorCode(val code: Int, val msg: String) {
    ERROR_NETWORK(1, "download failed"),
    ERROR_MD5(2, "md5 mismatch"),
    ERROR_UN_ZIP(3, "unzip failed"),
    ERROR_ZIP_MKDIRS(4, "mkdirs failed"),
    ERROR_INVALID_CONFIG(5, "invalid config")
}

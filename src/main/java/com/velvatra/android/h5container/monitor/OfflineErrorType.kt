package com.velvatra.android.h5container.monitor

/**
 * Why applying an offline package patch failed.
 */
enum class OfflineErrorType(val errorCode: Int, val errorMsg: String) {
    PATCH_LOAD_ERROR(2001, "patch download failed"),
    PATCH_MD5_LOAD_ERROR(2002, "patch md5 download failed"),
    PATCH_ERROR(2003, "patch merge failed"),
    PATCH_MD5_VERIFY_ERROR(2004, "patch md5 mismatch"),
    FOLDER_MKDIRS_ERROR(2005, "mkdirs failed"),
    PATCH_ZIP_MD5_VERIFY_ERROR(2006, "merged zip md5 mismatch"),
    INCREMENT_PATCH_UN_ZIP_ERROR(2007, "merged zip unzip failed")
}

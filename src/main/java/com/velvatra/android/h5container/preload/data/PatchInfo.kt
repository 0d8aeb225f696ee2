package com.velvatra.android.h5container.preload.data

/**
 * The downloaded patch and its md5 file.
 */
data class PatchInfo(
    var patchPath: String = "",
    var patchMd5Path: String = ""
)

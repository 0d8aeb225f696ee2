package com.velvatra.android.gray.net

import java.io.Serializable

/**
 * Popup data: the update offered to this package (forceUpdate "1" means it must be installed).
 */
data class GrayPopupDialogMo(
    val desc: String? = null,
    val downloadUrl: String? = null,
    val fileName: String? = null,
    val versionName: String? = null,
    val forceUpdate: String? = null
) : Serializable

package com.velvatra.android.gray.net

import java.io.Serializable

/**
 * Popup mode data request object.
 *
 * @param versionCode packet versionCode
 * @param abi packet abi
 */
data class PopupDialogRequest(
    val versionCode: String?,
    val abi: List<String?>?
) : Serializable

/*
 * Request body carrying only the app version code for popup reports.
 */
package com.velvatra.android.gray.net

import java.io.Serializable

data class PopupReportRequest(
    val versionCode: String?
) : Serializable

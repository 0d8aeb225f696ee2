/*
 * Serializable holder for the WebView version section of an exception report.
 */
package com.velvatra.android.xbox.report

import java.io.Serializable

class GameExceptionWebContainerInfo : Serializable {
    var webViewVersion: String? = null
}

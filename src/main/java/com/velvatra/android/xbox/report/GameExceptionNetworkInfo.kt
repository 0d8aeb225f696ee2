/*
 * Serializable holder for the network type and long-connection status section of an exception
 * report.
 */
package com.velvatra.android.xbox.report

import java.io.Serializable

class GameExceptionNetworkInfo : Serializable {
    var networkType: String? = null
    var longConnectionStatus: String? = null
}

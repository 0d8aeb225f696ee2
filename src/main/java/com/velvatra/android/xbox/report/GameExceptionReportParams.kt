/*
 * Caller input for one exception report. Scene and roomId default to empty strings, and tracking
 * runs only when both track ids are non-empty.
 */
package com.velvatra.android.xbox.report

import java.io.Serializable

class GameExceptionReportParams : Serializable {
    var scene: String = ""
    var roomId: String = ""
    /**
     * Taken as disconnected unless the caller sets a status.
     */
    var longConnectionStatus: String = "DISCONNECTED"
    var gameCode: String? = null
    var gameUrl: String? = null
    var trackPageId: String? = null
    var trackElementId: String? = null
}

/*
 * Serializable holder for the game code and URL section of an exception report.
 */
package com.velvatra.android.xbox.report

import java.io.Serializable

class GameExceptionGameInfo : Serializable {
    var gameCode: String? = null
    var gameUrl: String? = null
}

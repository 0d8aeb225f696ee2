/*
 * Serializable exception report built from the caller's params. Every section is nullable, so
 * readers such as the Soraka monitor substitute empty strings for missing values.
 */
package com.velvatra.android.xbox.report

import java.io.Serializable

class GameExceptionReportData : Serializable {
    var occurredAt: Long = 0L
    var runtimeInfo: GameExceptionRuntimeInfo? = null
    var sceneInfo: GameExceptionSceneInfo? = null
    var gameInfo: GameExceptionGameInfo? = null
    var networkInfo: GameExceptionNetworkInfo? = null
    var webContainerInfo: GameExceptionWebContainerInfo? = null
}

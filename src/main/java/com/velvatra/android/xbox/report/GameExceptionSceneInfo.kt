/*
 * Serializable holder for the scene name and room id section of an exception report.
 */
package com.velvatra.android.xbox.report

import java.io.Serializable

class GameExceptionSceneInfo : Serializable {
    var scene: String? = null
    var roomId: String? = null
}

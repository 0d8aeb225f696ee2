/*
 * A two-argument function used when a resource request fails. It logs the error and reports a load
 * failure to the player's callback, building the result from the id passed at invocation.
 */
package com.velvatra.sona.component.internel.audio.zego

import com.velvatra.sona.component.audio.AudioMusicPlayerLoadResult
import com.velvatra.sona.util.SonaLogger
import kotlin.jvm.functions.Function2

internal class RequestResourceErrorCallback(
    val player: ZegoCopyrightedMusicPlayer,
    val musicId: String
) : Function2<String, Int, Unit> {
    override fun invoke(mId: String, errorCode: Int) {
        SonaLogger.reportMessage("ZegoCopyrightedMusicPlayer requestResource error musicId = $musicId & errorCode = $errorCode")
        // The result uses `mId` from the invocation, while the log line above prints the `musicId`
        // captured at construction.
        player.callback?.onLoadResult(AudioMusicPlayerLoadResult(mId), errorCode)
    }
}

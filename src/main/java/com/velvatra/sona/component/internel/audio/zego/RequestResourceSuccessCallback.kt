/*
 * A two-argument function used when a resource request succeeds. It reports the load result that
 * the player cached under the invoked id, with code 0.
 */
package com.velvatra.sona.component.internel.audio.zego

import com.velvatra.sona.util.SonaLogger
import kotlin.jvm.functions.Function2

internal class RequestResourceSuccessCallback(
    val player: ZegoCopyrightedMusicPlayer,
    val musicId: String
) : Function2<String, String, Unit> {
    override fun invoke(mId: String, resourceId: String) {
        // When no result is cached, the musicId/resourceId mapping pair for the constructor's
        // musicId is removed from both maps. The failure is logged and the callback is not
        // notified.
        val result = player.loadResults[mId] ?: run {
            player.getResourceIdToMusicId().remove(player.getMusicIdToResourceId().remove(musicId) ?: "")
            SonaLogger.reportMessage("ZegoCopyrightedMusicPlayer requestResource error result获取失败 musicId = $mId")
            return
        }
        player.callback?.onLoadResult(result, 0)
    }
}

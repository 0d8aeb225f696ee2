/*
 * Forwards a KRC lyric lookup to the player's callback, passing the lyric text (empty when null)
 * and the SDK error code. A non-zero code also logs the token.
 */
package com.velvatra.sona.component.internel.audio.zego

import com.velvatra.sona.util.SonaLogger
import com.zego.zegoavkit2.copyrightedmusic.IZegoCopyrightedMusicGetKrcLyricByTokenCallback

internal class GetKrcLyricInfoCallback(
    val player: ZegoCopyrightedMusicPlayer,
    val krcToken: String
) : IZegoCopyrightedMusicGetKrcLyricByTokenCallback {
    override fun onGetKrcLyricByTokenCallback(errorCode: Int, lyric: String?) {
        // The callback fires even on error, so receivers must check errorCode rather than rely on
        // the lyric being empty.
        player.callback?.onLyricsResult(lyric ?: "", errorCode)
        if (errorCode != 0) {
            SonaLogger.reportMessage("load getKrcLyricInfo error krcToken = $krcToken & errorCode = $errorCode")
        }
    }
}

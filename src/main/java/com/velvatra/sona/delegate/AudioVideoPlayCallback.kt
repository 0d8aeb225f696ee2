/*
 * Plays once on the audio-video delegate's current player. Unlike the audio player version, it
 * never chooses an index: on success it reads delegate.playerIndex for both the pattern update and
 * the player lookup.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.delegate.helper.AutoAudioManager

internal class AudioVideoPlayCallback : ComponentCallback {
    override fun onFailure(code: Int, reason: String?) {

    }

    /**
     * The index is read when onSuccess runs, not when the request was built, so a change made in
     * between redirects playback.
     */
    override fun onSuccess() {
        delegate.driver.acquire(AutoAudioManager::class.java)?.updatePlayPattern(delegate.playerIndex, pattern)
        val player = delegate.driver.audioComponent()?.compareAndGet(delegate.playerIndex)
        player?.playFrom(url, startPosition, pattern)
    }

    /**
     * delegate, pattern and url are lateinit and must be set before onSuccess.
     */
    lateinit var delegate: AudioVideoPlayerPluginDelegate

    lateinit var pattern: IAudioPlayer.PlayPattern

    lateinit var url: String

    var startPosition: Long = 0L

}

/*
 * Looping counterpart for the audio-video delegate. On success it updates AutoAudioManager with
 * the pattern and calls playLoopFrom, both on the player at the delegate's current index.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.delegate.helper.AutoAudioManager

internal class AudioVideoPlayRepeatCallback : ComponentCallback {
    override fun onFailure(code: Int, reason: String?) {

    }

    override fun onSuccess() {
        // A null AutoAudioManager skips only the pattern update; looping playback still starts.
        delegate.driver.acquire(AutoAudioManager::class.java)?.updatePlayPattern(delegate.playerIndex, pattern)
        val player = delegate.driver.audioComponent()?.compareAndGet(delegate.playerIndex)
        player?.playLoopFrom(url, startPosition, pattern)
    }

    /**
     * Assign every lateinit field before this callback can succeed, or onSuccess throws.
     */
    lateinit var delegate: AudioVideoPlayerPluginDelegate

    lateinit var pattern: IAudioPlayer.PlayPattern

    lateinit var url: String

    var startPosition: Long = 0L


}

/*
 * Finishes a one-shot play request after the component call succeeds. It records the index on the
 * delegate, registers the play pattern with AutoAudioManager for that index, then calls playFrom
 * on the player that compareAndGet returns.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.delegate.helper.AutoAudioManager

internal class AudioPlayerPlayCallback : ComponentCallback {
    override fun onFailure(code: Int, reason: String?) {

    }

    override fun onSuccess() {
        delegate.playerIndex = index
        // If acquire returns null, the pattern update is skipped but playback still starts.
        val manager = delegate.driver.acquire(AutoAudioManager::class.java)
        manager?.updatePlayPattern(index, pattern)
        val player = delegate.driver.audioComponent()?.compareAndGet(index)
        player?.playFrom(url, startPosition, pattern)
    }

    /**
     * Every lateinit field must be set before onSuccess runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var delegate: AudioPlayerPluginDelegateV2

    lateinit var index: IAudioPlayer.Index

    lateinit var pattern: IAudioPlayer.PlayPattern

    lateinit var url: String

    /**
     * Passed unchanged to playFrom; stays 0 unless set.
     */
    var startPosition: Long = 0L

}

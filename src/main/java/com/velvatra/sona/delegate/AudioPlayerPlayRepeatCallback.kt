/*
 * Finishes a looping play request. On success it stores the index on the delegate, updates
 * AutoAudioManager's pattern for that index, and starts playLoopFrom on that player, which mirrors
 * the one-shot callback apart from the final call.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.delegate.helper.AutoAudioManager

internal class AudioPlayerPlayRepeatCallback : ComponentCallback {
    override fun onFailure(code: Int, reason: String?) {

    }

    override fun onSuccess() {
        delegate.playerIndex = index
        // A null manager only skips the pattern update; the player lookup and playback still go
        // ahead.
        delegate.driver.acquire(AutoAudioManager::class.java)?.updatePlayPattern(index, pattern)
        val player = delegate.driver.audioComponent()?.compareAndGet(index)
        player?.playLoopFrom(url, startPosition, pattern)
    }


    /**
     * All lateinit fields must be assigned before onSuccess, which reads them, can run.
     */
    lateinit var delegate: AudioPlayerPluginDelegateV2

    lateinit var index: IAudioPlayer.Index

    lateinit var pattern: IAudioPlayer.PlayPattern

    lateinit var url: String

    var startPosition: Long = 0L

}

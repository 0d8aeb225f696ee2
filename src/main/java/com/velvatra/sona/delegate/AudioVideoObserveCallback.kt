/*
 * Bridges the audio component's player callback to an AudioVideoPlayerObserver, relaying each of
 * nine lifecycle and progress events straight to the assigned observer.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.component.audio.IAudioPlayerCallback
import com.velvatra.sona.plugin.observer.AudioVideoPlayerObserver

internal class AudioVideoObserveCallback : IAudioPlayerCallback {
    /**
     * Events are silently discarded while this is null, and missed ones are never replayed later.
     */
    var observer: AudioVideoPlayerObserver? = null

    override fun onRelease() {
        observer?.onRelease()
    }

    override fun onPrepared() {
        observer?.onPrepared()
    }

    /**
     * The process value reaches the observer exactly as the component reported it.
     */
    override fun onProgress(process: Long) {
        observer?.onProgress(process)
    }

    override fun onComplete() {
        observer?.onComplete()
    }

    /**
     * The error code is passed through unmodified.
     */
    override fun onError(code: Int) {
        observer?.onError(code)
    }

    override fun onStop() {
        observer?.onStop()
    }

    override fun onResume() {
        observer?.onResume()
    }

    override fun onPause() {
        observer?.onPause()
    }

    override fun onStart() {
        observer?.onStart()
    }


}

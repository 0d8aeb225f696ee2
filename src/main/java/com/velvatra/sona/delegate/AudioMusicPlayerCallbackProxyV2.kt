/*
 * Relays each music player callback directly to the current observer, with an AppMethodBeat.i/o
 * pair that uses the same number around each call. The observer field is the only state. It is set
 * from outside, and while it is null every callback is silently discarded. Nothing is queued or
 * changed, so the observer sees the player's events unaltered and in the order they occur.
 */
package com.velvatra.sona.delegate

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.audio.AudioMusicPlayerExtensionResponse
import com.velvatra.sona.component.audio.AudioMusicPlayerExtensionType
import com.velvatra.sona.component.audio.AudioMusicPlayerLoadResult
import com.velvatra.sona.component.audio.IAudioMusicPlayerCallback
import com.velvatra.sona.plugin.observer.AudioMusicPlayerObserver

/**
 * 音乐播放回调的代理类
 */
class AudioMusicPlayerCallbackProxyV2 : IAudioMusicPlayerCallback {
    /**
     * Looked up at every callback; swapping it affects only later events, since nothing earlier is
     * stored.
     */
    var observer: AudioMusicPlayerObserver? = null

    override fun onLoadFailed(musicId: String, errorCode: Int) {
        AppMethodBeat.i(91308);
        observer?.onLoadFailed(musicId, errorCode)
        AppMethodBeat.o(91308);
    }

    /**
     * The load progress Float is forwarded as given, without clamping or scaling.
     */
    override fun onLoadProgress(musicId: String, progress: Float) {
        AppMethodBeat.i(91309);
        observer?.onLoadProgress(musicId, progress)
        AppMethodBeat.o(91309);
    }

    override fun onPlayError(errorCode: Int) {
        AppMethodBeat.i(91314);
        observer?.onPlayError(errorCode)
        AppMethodBeat.o(91314);
    }

    override fun onLoadSuccess(musicId: String) {
        AppMethodBeat.i(91306);
        observer?.onLoadSuccess(musicId)
        AppMethodBeat.o(91306);
    }

    override fun onStop() {
        AppMethodBeat.i(91313);
        observer?.onStop()
        AppMethodBeat.o(91313);
    }

    override fun onPlayStart() {
        AppMethodBeat.i(91310);
        observer?.onPlayStart()
        AppMethodBeat.o(91310);
    }

    override fun onLoadStart(musicId: String) {
        AppMethodBeat.i(91303);
        observer?.onLoadStart(musicId)
        AppMethodBeat.o(91303);
    }

    override fun onPlayComplete() {
        AppMethodBeat.i(91315);
        observer?.onPlayComplete()
        AppMethodBeat.o(91315);
    }

    /**
     * The result and error code travel in one call, so the observer can read them together.
     */
    override fun onLoadResult(loadResult: AudioMusicPlayerLoadResult, errorCode: Int) {
        AppMethodBeat.i(91318);
        observer?.onLoadResult(loadResult, errorCode)
        AppMethodBeat.o(91318);
    }

    override fun onLyricsResult(lyrics: String, errorCode: Int) {
        AppMethodBeat.i(91323);
        observer?.onLyricsResult(lyrics, errorCode)
        AppMethodBeat.o(91323);
    }

    /**
     * Playback progress is a Long here and is passed on unchanged.
     */
    override fun onPlayProgress(progress: Long) {
        AppMethodBeat.i(91317);
        observer?.onPlayProgress(progress)
        AppMethodBeat.o(91317);
    }

    /**
     * Both extension arguments are handed over untouched; interpreting the pair is up to the
     * observer.
     */
    override fun onExtensionResponse(
        extensionType: AudioMusicPlayerExtensionType,
        extensionResponse: AudioMusicPlayerExtensionResponse
    ) {
        AppMethodBeat.i(91320);
        observer?.onExtensionResponse(extensionType, extensionResponse)
        AppMethodBeat.o(91320);
    }

    override fun onPause() {
        AppMethodBeat.i(91311);
        observer?.onPause()
        AppMethodBeat.o(91311);
    }

    override fun onResume() {
        AppMethodBeat.i(91312);
        observer?.onResume()
        AppMethodBeat.o(91312);
    }
}
